/*
 * Drives OptionActivity under Robolectric, with a sign-in before each test. The tests cover three
 * ways a document arrives: shared with ACTION_SEND, opened with ACTION_VIEW, or passed by the
 * dashboard as a path extra. They also check how the option rows follow the current cost centre,
 * and what continue does for each cost centre. The helpers documentName, shown, useCostCentre,
 * continueWith and pickColour are static and package-visible, so StampantiActivityTest and
 * WebActivityTest reuse them. State passes through BPrint's static fields (docUri,
 * permissionItems) and the cost centre in AccountUtils, which the tests set and then read back.
 */
package it.obrebex.mobile.printinghub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.account.AccountUtils;
import it.obrebex.mobile.printinghub.model.CentroDiCosto;
import it.obrebex.mobile.printinghub.model.PermissionItem;
import it.obrebex.mobile.printinghub.utils.AppConstant;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OptionActivityTest extends AppTestBase {

    /**
     * Granting both permissions in the shadow application, and then reporting PERMISSION_GRANTED
     * for each to the activity, lets it go on and read the shared file.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void signInFirst() {
        signIn();
    }

    /**
     * Row 0 of the detail list is the header that shows the document name; option rows start at
     * position 1, as the calls to shown use them.
     */
    static String documentName(OptionActivity activity) {
        RecyclerView list = activity.findViewById(R.id.detailRecyclerView);
        return ((TextView) row(list, 0).findViewById(R.id.header_doc_title)).getText().toString();
    }

    /**
     * The action selects how OptionActivity reads the document. DASHBOARD_URI carries a plain file
     * path here: continueWith passes file.getPath() and WebActivityTest reads it back as a File.
     */
    static Intent fromDashboard(String action, String uri) {
        return new Intent(BPrint.context, OptionActivity.class).setAction(action).putExtra(AppConstant.DASHBOARD_URI, uri);
    }

    /** The values a row of options shows, in order. */
    private static List<String> shown(OptionActivity activity, int position) {
        // Only visible children are collected, so choices the cost centre does not allow drop out.
        // For example, with cost centre 5 the colour row gives just ["Colore"].
        ViewGroup children = row(activity.findViewById(R.id.detailRecyclerView), position).findViewById(R.id.ll_child_items);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < children.getChildCount(); i++) {
            if (children.getChildAt(i).getVisibility() == View.VISIBLE) {
                values.add(((TextView) children.getChildAt(i)).getText().toString());
            }
        }
        return values;
    }

    /**
     * Id 0 leaves the cost centre that signIn set, which the continue tests use as the unlimited
     * case. Only the id matters here: for id 5 the screen shows "Marketing", not this empty name.
     */
    static void useCostCentre(int id) {
        if (id != 0) {
            AccountUtils.setCDC(new CentroDiCosto(id, "", null));
        }
    }

    /** OptionActivity as another app shares the document with it, once storage is granted. */
    private static OptionActivity shareGranted(Uri uri) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri);
        // setup runs create, start and resume with storage not yet granted, so the activity asks
        // for it under request code 1234.
        ActivityController<OptionActivity> controller = Robolectric.buildActivity(OptionActivity.class, send).setup();
        OptionActivity activity = controller.get();
        assertEquals(1234, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Pause, grant, deliver the result, then resume: this is the order Android follows while a
        // permission dialog covers the activity. The result reuses code 1234 and one grant for
        // each permission.
        controller.pause();
        shadowOf((Application) BPrint.context).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1234, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        return activity;
    }

    @Test
    public void sharedDocumentShowsOnceStorageIsGranted() throws Exception {
        File file = new File(BPrint.context.getFilesDir(), "Relazione annuale.pdf");
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        OptionActivity activity = shareGranted(FileProvider.getUriForFile(BPrint.context, AppConstant.FILE_PROVIDER, file));

        // The name appears only after the shared document has been read, so the test waits for it
        // before checking that continue is enabled.
        waitFor(() -> documentName(activity).equals("Relazione annuale.pdf"));
        assertTrue(activity.findViewById(R.id.continuePrintButton).isEnabled());
        // docUri ends up as a local path whose file holds the same bytes as the shared one, so the
        // content address was copied to a readable file.
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(new File(BPrint.docUri.getPath()).toPath())));
    }

    @Test
    public void unreadableSharedDocumentKeepsItsAddress() {
        // The address names the app's provider but no file, so reading fails. docUri is expected
        // to keep this content address rather than a local path.
        Uri uri = Uri.parse("content://" + AppConstant.FILE_PROVIDER + "/nowhere/gone.pdf");
        shareGranted(uri);

        assertEquals(uri, BPrint.docUri);
    }

    @Test
    public void openedDocumentShowsItsName() throws Exception {
        File file = new File(BPrint.context.getFilesDir(), "Bilancio.pdf");
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(BPrint.context, AppConstant.FILE_PROVIDER, file), "application/pdf");
        // With storage not yet granted, create alone ends the activity. The intent it starts
        // carries ACTION_DOCUMENT, and opening that intent once storage is granted shows the name.
        OptionActivity received = Robolectric.buildActivity(OptionActivity.class, view).create().get();
        assertTrue(received.isFinishing());

        shadowOf((Application) BPrint.context).grantPermissions(STORAGE);
        Intent document = next(received, OptionActivity.class);
        assertEquals(AppConstant.ACTION_DOCUMENT, document.getAction());
        assertEquals("Bilancio.pdf", documentName(openOptions(document)));
    }

    @Test
    public void optionsFollowThePermissionAndAPickedValueIsChecked() {
        // Under the sign-in's cost centre ("Personale") and with no document, row 0 shows
        // details_no_document. Rows 1 to 4 list every choice for colour, sides, orientation and
        // the yes/no row.
        OptionActivity activity = openOptions(new Intent(BPrint.context, OptionActivity.class));
        assertEquals("Personale", ((TextView) activity.findViewById(R.id.detailDescrCDC)).getText().toString());
        assertEquals(activity.getString(R.string.details_no_document), documentName(activity));
        assertEquals(List.of("Bianco e nero", "Colore"), shown(activity, 1));
        assertEquals(List.of("Solo fronte", "Lato lungo", "Lato corto"), shown(activity, 2));
        assertEquals(List.of("Orizzontale", "Verticale"), shown(activity, 3));
        assertEquals(List.of("No", "Sì"), shown(activity, 4));

        View duplex = row(activity.findViewById(R.id.detailRecyclerView), 2);
        ((ViewGroup) duplex.findViewById(R.id.ll_child_items)).getChildAt(1).performClick();
        assertTrue(((CheckedTextView) ((ViewGroup) duplex.findViewById(R.id.ll_child_items)).getChildAt(1)).isChecked());
        assertEquals("Lato lungo", ((TextView) duplex.findViewById(R.id.tv_parentName)).getText().toString());
        assertEquals("1", BPrint.permissionItems.get(2).getCheckedPermissionProperty().getValue());
        RecyclerView list = activity.findViewById(R.id.detailRecyclerView);
        // Binding the same holder to position 1, the colour row, reuses the views that showed the
        // sides row. The check left on child 1 must be cleared, or "Colore" would appear picked.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(2), 1);
        assertFalse("a recycled row keeps no check of another option", ((CheckedTextView) ((ViewGroup) duplex.findViewById(R.id.ll_child_items)).getChildAt(1)).isChecked());

        useCostCentre(5);
        activity = openOptions(new Intent(BPrint.context, OptionActivity.class));
        assertEquals("Marketing", ((TextView) activity.findViewById(R.id.detailDescrCDC)).getText().toString());
        // Cost centre 5 forces colour and denies duplex, so each of these rows keeps a single
        // visible choice.
        assertEquals("forced colour", List.of("Colore"), shown(activity, 1));
        assertEquals("denied duplex", List.of("Solo fronte"), shown(activity, 2));
    }

    /**
     * Storage is granted up front so no permission request interrupts, and a small text file in
     * the cache dir is opened through the dashboard action. The options are left at their
     * defaults.
     */
    static OptionActivity continueWith(int costCentre) throws Exception {
        useCostCentre(costCentre);
        shadowOf((Application) BPrint.context).grantPermissions(STORAGE);
        File file = new File(BPrint.context.getCacheDir(), "doc.txt");
        Files.write(file.toPath(), "text".getBytes());
        OptionActivity activity = openOptions(fromDashboard(AppConstant.ACTION_DOC_FROM_DASHBOARD, file.getPath()));
        return activity;
    }

    /**
     * Changes the colour choice in BPrint.permissionItems directly, without touching the views;
     * only the COLORE item is set, to the property whose text is "Colore".
     */
    static void pickColour() {
        for (PermissionItem item : BPrint.permissionItems) {
            if (item.getTypeOfData() == PermissionItem.TypeOfData.COLORE) {
                item.setCheckedPermissionProperty(item.searchPermissionPropertyByText("Colore"));
            }
        }
    }

    /**
     * A null toast means continue must start StampantiActivity; otherwise the latest toast must
     * carry that text. The outcome arrives after a request to the service, hence the waits.
     */
    private static void assertOutcome(OptionActivity activity, String toast) {
        activity.findViewById(R.id.continuePrintButton).performClick();
        if (toast == null) {
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            next(activity, StampantiActivity.class);
        } else {
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void continueGoesOnWhenPrintingIsUnlimited() throws Exception {
        assertOutcome(continueWith(0), null);
    }

    @Test
    public void continueWithCreditNeedsMoreThanNothing() throws Exception {
        // Centre 5 goes on, while the service's answer for centre 8 leads to error_no_fundings.
        assertOutcome(continueWith(5), null);
        OptionActivity activity = continueWith(8);
        assertOutcome(activity, activity.getString(R.string.error_no_fundings));
    }

    @Test
    public void continueWithCopyLimitsNeedsACountBelowTheLimit() throws Exception {
        // Under centre 6 the default options exceed the copy limit. After pickColour the same
        // activity goes on, so the limit depends on the colour choice.
        OptionActivity activity = continueWith(6);
        assertOutcome(activity, activity.getString(R.string.msg_attention_copies));
        pickColour();
        assertOutcome(activity, null);
    }

    @Test
    public void failedCreditOrCopiesCheckShowsTheError() throws Exception {
        String service = PreferenceUtils.getDomainUrl();
        OptionActivity activity = continueWith(5);
        // answerOnceWith(500) makes the next reply fail, so both the credit check (centre 5) and
        // the copies check (centre 6) must end in error_synch.
        answerOnceWith(500);
        assertOutcome(activity, activity.getString(R.string.error_synch));

        // The toast is cleared so the second wait cannot be met by the first error, and the saved
        // service address is put back before the second run.
        ShadowToast.reset();
        PreferenceUtils.setDomainUrl(service);
        activity = continueWith(6);
        answerOnceWith(500);
        assertOutcome(activity, activity.getString(R.string.error_synch));
    }
}
