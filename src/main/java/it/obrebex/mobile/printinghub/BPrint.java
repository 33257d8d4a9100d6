/*
 * Application subclass that stores the application context in a static field when the app is
 * created. It also keeps process-wide static print state (document URI, permission, cost centres,
 * option items, printers) that the screens read and write between steps.
 */
package it.obrebex.mobile.printinghub;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import it.obrebex.mobile.printinghub.model.CentroDiCosto;
import it.obrebex.mobile.printinghub.model.Permesso;
import it.obrebex.mobile.printinghub.model.PermissionItem;
import it.obrebex.mobile.printinghub.model.Stampante;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the context and the state that the screens share during a print.
 */
public class BPrint extends Application {

    /**
     * Set in onCreate and null before then, so the static helpers that read it (FileUtils,
     * PreferenceUtils) must not run earlier.
     */
    public static Context context;

    public static Uri docUri;

    public static Permesso permesso;

    public static List<CentroDiCosto> centriDiCosto = new ArrayList<>();

    public static List<PermissionItem> permissionItems = new ArrayList<>();

    public static List<Stampante> stampanti = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
