/*
 * Holds app-wide constants: default server settings, intent action names, intent extra keys, a
 * file-provider authority, and numeric codes for menu entries and mail protocols.
 */
package it.obrebex.mobile.printinghub.utils;

public final class AppConstant {
    private AppConstant() {}   // To disable instantiation
    public static final String DEFAULT_PATH = "/";
    public static final int DEFAULT_PORT = 443;
    public static final String DEFAULT_HOST = "print-service.example";

    /**
     * Each action string equals its own constant name; WebActivity sets ACTION_DOC_FROM_DASHBOARD
     * as the action of the intent that opens OptionActivity.
     */
    public static final String ACTION_CAMERA = "ACTION_CAMERA";
    public static final String ACTION_DOCUMENT = "ACTION_DOCUMENT";
    public static final String ACTION_DETAILS = "ACTION_DETAILS";
    public static final String ACTION_PRINT_ATTACHMENT = "ACTION_PRINT_ATTACHMENT";
    public static final String ACTION_DOC_FROM_DASHBOARD = "ACTION_DOC_FROM_DASHBOARD";

    public static final String POP_ADAPTER_INFO = "POP_ADAPTER_INFO";
    public static final String POP_MESSAGE_INFO = "POP_MESSAGE_INFO";
    public static final String IS_PROXY_DIALOG = "IS_PROXY_DIALOG";

    /**
     * These are intent extra keys; WebActivity stores the generated PDF path under DASHBOARD_URI.
     */
    public static final String DASHBOARD_URI = "DASHBOARD_URI";
    public static final String DASHBOARD_INDEX = "DASHBOARD_INDEX";
    public static final String DASHBOARD_ITEM_NAME = "DASHBOARD_ITEM_NAME";

    public static final String FILE_PROVIDER = "it.obrebex.mobile.printinghub.fileprovider";

    public static final int TIME_LOADER = 4000;

    /**
     * The codes run from 0 to 8 with no gaps, one per source of content, so a new entry would take
     * the next free number, 9.
     */
    public static final int MENU_DOCUMENT = 0;
    public static final int MENU_PHOTO = 1;
    public static final int MENU_CLIPBOARD = 2;
    public static final int MENU_WEB = 3;
    public static final int MENU_CAMERA = 4;
    public static final int MENU_DROP_BOX = 5;
    public static final int MENU_GOOGLE_DRIVE = 6;
    public static final int MENU_ONE_DRIVE = 7;
    public static final int MENU_SHARED_FOLDER = 8;

    public static final int PROTOCOL_IMAP = 0;
    public static final int PROTOCOL_POP3 = 1;
}
