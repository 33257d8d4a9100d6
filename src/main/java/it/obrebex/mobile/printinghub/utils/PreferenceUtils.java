/*
 * Static getters and setters over one private SharedPreferences file, each reading or writing a
 * single key with a fixed default when the key is absent. Writes use apply, so they are committed
 * in the background while later reads in the process already see them. The printer job queue is
 * stored as one Gson JSON string. Every method goes through BPrint.context, so none may run before
 * the Application's onCreate.
 */
package it.obrebex.mobile.printinghub.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.PrinterJob;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in SharedPreferences.
 */
public final class PreferenceUtils {

    /**
     * File name of the preferences; changing it would orphan every stored setting.
     */
    private static final String PREFERENCES = "printinghub";

    /**
     * These key names are what is stored on disk; renaming one loses its saved value.
     */
    private static final String DOMAIN_URL = "domain_url";
    private static final String ON_PREMISES = "on_premises";
    private static final String LAST_BLUE_CODE_ID = "last_blue_code_id";
    private static final String REMEMBER_ME = "remember_me";
    private static final String PRINTER_JOB = "printer_job";
    private static final String IP = "ip";
    private static final String MAIL_PROTOCOL = "mail_protocol";
    private static final String MAIL_USER_NAME = "mail_user_name";
    private static final String MAIL_PASSWORD = "mail_password";
    private static final String MAIL_HOST = "mail_host";
    private static final String MAIL_PORT = "mail_port";
    private static final String CONNECTION_TYPE_PROTOCOL = "connection_type_protocol";
    private static final String AUTH_TYPE_PROTOCOL = "auth_type_protocol";

    private PreferenceUtils() {}

    public static SharedPreferences getPreferences() {
        return BPrint.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getDomainUrl() {
        // Without a saved URL, the default is built from the https_server_url string resource
        // filled with the default host, port and path.
        return getPreferences().getString(DOMAIN_URL, BPrint.context.getString(R.string.https_server_url,
                AppConstant.DEFAULT_HOST, AppConstant.DEFAULT_PORT, AppConstant.DEFAULT_PATH));
    }

    public static void setDomainUrl(String domainUrl) {
        getPreferences().edit().putString(DOMAIN_URL, domainUrl).apply();
    }

    public static boolean getOnPremises() {
        return getPreferences().getBoolean(ON_PREMISES, false);
    }

    public static void setOnPremises(boolean onPremises) {
        getPreferences().edit().putBoolean(ON_PREMISES, onPremises).apply();
    }

    public static String getLastBlueCodeId() {
        // Empty string when no code has been stored; LoginActivity passes it to the service as it
        // is.
        return getPreferences().getString(LAST_BLUE_CODE_ID, "");
    }

    public static void setLastBlueCodeId(String blueCodeId) {
        getPreferences().edit().putString(LAST_BLUE_CODE_ID, blueCodeId).apply();
    }

    public static boolean getRememberMe() {
        return getPreferences().getBoolean(REMEMBER_ME, false);
    }

    public static void setRememberMe(boolean rememberMe) {
        getPreferences().edit().putBoolean(REMEMBER_ME, rememberMe).apply();
    }

    public static List<PrinterJob> getPrinterJob() {
        // An absent key parses as an empty list. Gson gives null for an empty stored string, which
        // the next line turns into a new list.
        List<PrinterJob> printerJobs = new Gson().fromJson(getPreferences().getString(PRINTER_JOB, "[]"),
                new TypeToken<List<PrinterJob>>() {}.getType());
        return printerJobs == null ? new ArrayList<>() : printerJobs;
    }

    public static void setPrinterJob(List<PrinterJob> printerJobs) {
        // The whole list is rewritten on each call, so callers must read, change and write back
        // the full list.
        getPreferences().edit().putString(PRINTER_JOB, new Gson().toJson(printerJobs)).apply();
    }

    public static String getIP() {
        return getPreferences().getString(IP, "");
    }

    /**
     * Set by ServerActivity when a server is confirmed.
     */
    public static void setIP(String ip) {
        getPreferences().edit().putString(IP, ip).apply();
    }

    public static int getMailProtocol() {
        // Mail settings have getters only here; without stored values they default to IMAP and
        // empty strings, and the port is kept as text.
        return getPreferences().getInt(MAIL_PROTOCOL, AppConstant.PROTOCOL_IMAP);
    }

    public static String getMailUserName() {
        return getPreferences().getString(MAIL_USER_NAME, "");
    }

    public static String getMailPassword() {
        return getPreferences().getString(MAIL_PASSWORD, "");
    }

    public static String getMailHost() {
        return getPreferences().getString(MAIL_HOST, "");
    }

    public static String getMailPort() {
        return getPreferences().getString(MAIL_PORT, "");
    }

    public static int getConnectionTypeProtocol() {
        // Both protocol types read 0 when nothing is stored.
        return getPreferences().getInt(CONNECTION_TYPE_PROTOCOL, 0);
    }

    public static int getAuthTypeProtocol() {
        return getPreferences().getInt(AUTH_TYPE_PROTOCOL, 0);
    }
}
