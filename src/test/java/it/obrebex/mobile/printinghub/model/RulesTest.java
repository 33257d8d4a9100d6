/*
 * Tests two rules outside the UI. The first is whether a printer fits the permissions held in the
 * static BPrint.permissionItems. The second is how LoginActivity ticks off queued print jobs by
 * document name. Both tests set shared state (the static permission list and the stored job list)
 * before the code under test runs.
 */
package it.obrebex.mobile.printinghub.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.ui.LoginActivity;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends AppTestBase {

    @Test
    public void duplexNeedsADuplexPrinter() {
        Permesso permesso = new Gson().fromJson("{\"colore\":1,\"fronte_retro\":1,\"fronte_retro_default\":\"2\"}", Permesso.class);
        // The static list set here is what the printer matches below are checked against, so it
        // has to be in place first.
        BPrint.permissionItems = Arrays.asList(new PermissionItem(PermissionItem.TypeOfData.COLORE, permesso),
                new PermissionItem(PermissionItem.TypeOfData.FRONTERETRO, permesso));
        Stampante simplex = new Gson().fromJson("{\"id_db\":\"2\",\"colore\":true,\"fronte_retro\":false}", Stampante.class);
        Stampante duplex = new Gson().fromJson("{\"id_db\":\"1\",\"colore\":true,\"fronte_retro\":true}", Stampante.class);

        // Both printers allow colour and differ only in fronte_retro, so the false result for
        // simplex comes from that flag alone.
        assertFalse(simplex.isStampanteMatchSelectedPermissions());
        assertTrue(duplex.isStampanteMatchSelectedPermissions());
        // The entry with id 0 named Print and follow matches even though it is built from an id
        // and a name only.
        assertTrue(new Stampante("0", "Print and follow").isStampanteMatchSelectedPermissions());
    }

    @Test
    public void printedDocumentIsMatchedByNameWithoutExtension() {
        // Stored before the activity is created, so LoginActivity starts with both jobs pending
        // and a.pdf as the file to print.
        PreferenceUtils.setPrinterJob(Arrays.asList(new PrinterJob("/cache/a.pdf", "report.pdf"), new PrinterJob("/cache/b.pdf", "other.pdf")));
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertFalse(activity.isPrintingJobCompleted());
        assertEquals("/cache/a.pdf", activity.getFileToPrint());

        // report.txt and report.pdf both reduce to report, so the first job is marked done and
        // b.pdf becomes next. The bare name other matches other.pdf the same way.
        activity.setPrintingDone("report.txt");
        assertEquals("/cache/b.pdf", activity.getFileToPrint());
        activity.setPrintingDone("other");
        assertTrue(activity.isPrintingJobCompleted());
        // Once every job is done, the next file is the empty string rather than null.
        assertEquals("", activity.getFileToPrint());
    }
}
