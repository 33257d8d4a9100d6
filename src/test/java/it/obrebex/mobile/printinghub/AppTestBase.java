package it.obrebex.mobile.printinghub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.support.v7.view.menu.MenuBuilder;

import com.google.gson.Gson;

import it.obrebex.mobile.printinghub.account.AccountUtils;
import it.obrebex.mobile.printinghub.model.User;
import it.obrebex.mobile.printinghub.network.MessagesSyncManager;
import it.obrebex.mobile.printinghub.ui.OptionActivity;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import printservice.PrintService;

/**
 * Runs the app under Robolectric against the print service stand-in, as the device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // The host's part: on a device Retrofit delivers its callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected PrintService printService;

    @Before
    public void startPrintService() throws Exception {
        // App state lives in static fields that outlive a test, so each test starts with no
        // document, no permission and empty lists.
        BPrint.docUri = null;
        BPrint.permesso = null;
        BPrint.centriDiCosto = new ArrayList<>();
        BPrint.permissionItems = new ArrayList<>();
        BPrint.stampanti = new ArrayList<>();
        // Dropped so the next singleton() call reads the mail settings of the test running now.
        MessagesSyncManager.theSingleton = null;

        // A fresh temporary output folder per test, so jobs.log is absent until a job reaches the
        // service.
        printService = new PrintService(new File("stubs/print-service.json"), Files.createTempDirectory("print-service").toFile());
        // Port 0 lets the system pick a free port; the URL uses the port that start gives back.
        int port = printService.start(0);
        PreferenceUtils.setDomainUrl("http://127.0.0.1:" + port + "/BPrintWs.asmx/");
    }

    @After
    public void stopPrintService() {
        printService.stop();
    }

    /** Points the app at a server that reads its next request and answers it with the status given; gives the request's first line. */
    protected static Future<String> answerOnceWith(int status) throws IOException {
        // Backlog of one, on loopback only: the server is there for a single connection from the
        // app.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept gives up after 10 s, so a request that never comes fails the Future instead of
        // hanging the thread.
        server.setSoTimeout(10000);
        PreferenceUtils.setDomainUrl("http://127.0.0.1:" + server.getLocalPort() + "/BPrintWs.asmx/");
        FutureTask<String> request = new FutureTask<>(() -> {
            // Both sockets close after one answer, so every call opens a new server.
            try (ServerSocket closing = server; Socket socket = closing.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String line = in.readLine();
                long length = 0;
                // Headers run up to the first empty line.
                for (String header = in.readLine(); !header.isEmpty(); header = in.readLine()) {
                    if (header.toLowerCase().startsWith("content-length:")) {
                        // 15 is the length of "content-length:".
                        length = Long.parseLong(header.substring(15).trim());
                    }
                }
                // The body is drained before answering, so the client has finished sending. skip
                // may skip less than asked, hence the loop.
                while (length > 0) {
                    length -= in.skip(length);
                }
                // The reason phrase is always "Error", whatever the status. A zero length plus
                // Connection: close ends the exchange.
                socket.getOutputStream().write(("HTTP/1.1 " + status + " Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes());
                return line;
            }
        });
        // On its own thread, so the test can drive the app while the server waits.
        new Thread(request).start();
        return request;
    }

    /** Signs in Mario Rossi, as a successful login leaves the account. */
    protected static void signIn() {
        // The fields a login answer carries. Tests check user id 7 and group 3.
        User user = new Gson().fromJson("{\"idUser\":\"7\",\"idBluecodeAccount\":\"B1\",\"btech\":\"true\",\"Gruppo\":{\"id\":\"3\"}}", User.class);
        AccountUtils.saveAccount("mario.rossi@example.com", "secret", user);
    }

    /** Runs the main looper until the condition holds, as answers arrive from the network. */
    protected static void waitFor(BooleanSupplier condition) {
        // 10 s in all. Each round idles the main looper 20 ms, then sleeps 20 ms so network
        // threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more at the deadline, so a late success still passes and a failure carries
        // the message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one started last, checked to be of the given class. */
    protected static Intent next(Activity activity, Class<? extends Activity> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row at the position once the list shows it. */
    protected static View row(RecyclerView list, int position) {
        // Rows not yet laid out have no view holder, so the list scrolls first and the wait covers
        // the layout.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** OptionActivity once the current cost centre's permission shows. */
    protected static OptionActivity openOptions(Intent intent) {
        OptionActivity activity = launch(OptionActivity.class, intent);
        // The description fills in only once the permission has come back from the service.
        waitFor(() -> ((TextView) activity.findViewById(R.id.detailDescrCDC)).length() > 0);
        return activity;
    }

    /** Taps the button that shows the text of the string resource. */
    protected static void clickText(Activity activity, int stringId) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
        // Only buttons count, not other views showing the same text, and exactly one must match.
        views.removeIf(view -> !(view instanceof Button));
        assertEquals(1, views.size());
        views.get(0).performClick();
    }

    /** Taps an item of the activity's options menu, as inflated from its menu resource. */
    protected static void clickMenuItem(Activity activity, int id) {
        // A fresh menu, filled by the activity's own onCreateOptionsMenu. The id must exist there,
        // or findItem gives null.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        menu.performItemAction(menu.findItem(id), 0);
    }

    protected String jobsLog() throws Exception {
        File log = new File(printService.getOutputFolder(), "jobs.log");
        // No log file means no job reached the service.
        return log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
    }
}
