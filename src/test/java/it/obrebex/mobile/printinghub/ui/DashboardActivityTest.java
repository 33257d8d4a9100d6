/*
 * Drives DashboardActivity's menu and checks where each entry leads: the photo and document
 * pickers, the clipboard, the camera, the web screen and logout. Every test starts from a
 * signed-in dashboard with both storage permissions granted. For pickers, tap() catches the
 * started intent, and receiveResult supplies the answer a picker or camera would return.
 * documentShown() then follows the intent that the dashboard sends to OptionActivity, opens that
 * screen and reads the document name it shows.
 */
package it.obrebex.mobile.printinghub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.account.AccountUtils;
import it.obrebex.mobile.printinghub.utils.AppConstant;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DashboardActivityTest extends AppTestBase {

    private DashboardActivity activity;

    @Before
    public void openDashboard() {
        signIn();
        // Granted before the activity is created, so the dashboard already holds both storage
        // permissions when it starts.
        shadowOf((Application) BPrint.context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(DashboardActivity.class);
    }

    /**
     * Clicks the title of the menu row at that position and returns the next started intent, or
     * null if the tap started nothing. getNextStartedActivity removes the intent it returns, so
     * each call sees only what its own tap started.
     */
    private Intent tap(int position) {
        RecyclerView list = activity.findViewById(R.id.dashboardRecyclerView);
        row(list, position).findViewById(R.id.txtTitle).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** OptionActivity as the intent the dashboard sent opens it, with the document's name. */
    private String documentShown(String action) {
        // Expects the dashboard's next started intent to target OptionActivity; its action shows
        // which menu entry produced it.
        Intent intent = next(activity, OptionActivity.class);
        assertEquals(action, intent.getAction());
        return OptionActivityTest.documentName(openOptions(intent));
    }

    @Test
    public void pickedDocumentGoesToTheOptions() throws Exception {
        // tap() takes the photo intent off the queue here, so the document tap below is checked
        // against its own intent.
        assertEquals("image/*", tap(AppConstant.MENU_PHOTO).getType());
        Intent picker = tap(AppConstant.MENU_DOCUMENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("*/*", picker.getType());

        File file = new File(BPrint.context.getFilesDir(), "Preventivo.pdf");
        // The file is written under the app's files dir and shared through the app's FileProvider,
        // which gives the kind of content URI a document picker hands back.
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        Uri picked = FileProvider.getUriForFile(BPrint.context, AppConstant.FILE_PROVIDER, file);
        // Robolectric matches the result to the exact intent that was started, so the same picker
        // object has to be passed back.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals("Preventivo.pdf", documentShown(AppConstant.ACTION_DOC_FROM_DASHBOARD));
    }

    @Test
    public void clipboardTextGoesToTheOptionsAsATextFile() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "Ordine del giorno"));
        RecyclerView list = activity.findViewById(R.id.dashboardRecyclerView);
        row(list, AppConstant.MENU_CLIPBOARD).findViewById(R.id.txtTitle).performClick();

        String name = documentShown(AppConstant.ACTION_DOC_FROM_DASHBOARD);
        assertTrue(name, name.startsWith("clipboard") && name.endsWith(".txt"));
        // BPrint.docUri points at the file the dashboard wrote, and its bytes are exactly the text
        // of the clip.
        assertEquals("Ordine del giorno", new String(Files.readAllBytes(new File(BPrint.docUri.getPath()).toPath())));
    }

    @Test
    public void emptyClipboardOnlyShowsAMessage() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.clearPrimaryClip();

        // null means no activity was started; the toast is the only effect of the tap.
        assertNull(tap(AppConstant.MENU_CLIPBOARD));
        assertEquals(activity.getString(R.string.clipboard_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webEntryOpensTheBrowser() {
        assertEquals(WebActivity.class.getName(), tap(AppConstant.MENU_WEB).getComponent().getClassName());
    }

    @Test
    public void cameraPhotoGoesToTheOptions() throws Exception {
        Intent camera = tap(AppConstant.MENU_CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries the URI the photo should go to; writing two bytes there does
        // the camera's part.
        try (OutputStream out = BPrint.context.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8});
        }
        // The result carries no data intent, so the dashboard has to find the photo through the
        // output URI it chose itself.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        String name = documentShown(AppConstant.ACTION_CAMERA);
        assertTrue(name, name.startsWith("photo") && name.endsWith(".jpg"));
        // A length of 2 shows that the document passed to the options is the file written at the
        // camera's URI, with its bytes unchanged.
        assertEquals(2, new File(BPrint.docUri.getPath()).length());
    }

    @Test
    public void logoutRemovesTheAccountAndShowsTheLogin() {
        // Set to true first, so reading false after logout shows that logout cleared it.
        PreferenceUtils.setRememberMe(true);
        clickMenuItem(activity, R.id.action_logout);

        // The account and the flag are checked only once the dashboard is finishing.
        waitFor(activity::isFinishing);
        assertNull(AccountUtils.getCurrentAccount());
        assertFalse(PreferenceUtils.getRememberMe());
        // The last started intent has to be for the login screen.
        next(activity, LoginActivity.class);
    }
}
