/*
 * Boots the app in Robolectric against a locally run PrintService and prints the visible text of
 * the login screen to standard output. start() builds the service from the stubs JSON and starts
 * it, then sets PreferenceUtils' domain URL to the port it got, and only after that creates
 * LoginActivity. After about a second of looper time and real time, print() walks the decor view
 * tree, and then the service is stopped.
 */
package it.obrebex.mobile.printinghub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.obrebex.mobile.printinghub.ui.LoginActivity;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import printservice.PrintService;

/**
 * The app's start under Robolectric, the host: the print service stand-in on a local port, the
 * app's domain URL pointed at it, then the launcher, whose screen is printed.
 * Run: mvn -q test -Dtest=StartApp [-Dport=8080]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set first, before any app code runs, so anything in this JVM that reads the java.vm.name
        // property sees Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        PrintService printService = new PrintService(new File("stubs/print-service.json"), new File("target/print-service"));
        // Without -Dport the value 0 is passed; the port that start returns is the one written
        // into the URL, so the URL matches the running service.
        int port = printService.start(Integer.getInteger("port", 0));
        PreferenceUtils.setDomainUrl("http://127.0.0.1:" + port + "/BPrintWs.asmx/");
        System.out.println("Print service stand-in: " + PreferenceUtils.getDomainUrl());

        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Fifty rounds of 20 ms move the paused main looper forward by 1000 ms and also wait about
        // 1 s of real time, so replies that arrive on other threads can post their UI updates and
        // have them run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        System.out.println("Screen: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
        printService.stop();
    }

    /**
     * Prints each visible TextView, including subclasses such as buttons and edit fields, in
     * depth-first order. A hidden view is skipped together with its whole subtree, and the indent
     * is passed down unchanged, so every line has the same indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint in brackets instead, e.g. an empty email box prints as
            // EditText: [its hint]; with no hint set it prints [null].
            System.out.println(indent + view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
