/*
 * Runs the cost-centre choice end to end. OptionActivity opens CDCActivity, an entry is ticked and
 * confirmed, and OptionActivity, once brought back, shows the new entry. The options screen is
 * moved through pause, stop, restart and resume by hand, as the system would do while the other
 * screen is on top. The final checks therefore run after it has returned to the foreground.
 */
package it.obrebex.mobile.printinghub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.account.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CDCActivityTest extends AppTestBase {

    @Test
    public void pickedCostCentreIsStoredAndItsPermissionShows() {
        signIn();
        ActivityController<OptionActivity> options = Robolectric.buildActivity(OptionActivity.class, new Intent(BPrint.context, OptionActivity.class)).setup();
        TextView descr = options.get().findViewById(R.id.detailDescrCDC);
        // Waits until the current cost centre's description has arrived before tapping edit.
        waitFor(() -> descr.length() > 0);
        options.get().findViewById(R.id.detailEditCdc).performClick();
        // next takes the intent that OptionActivity started, and launch creates CDCActivity from
        // it, as the system would.
        CDCActivity activity = launch(CDCActivity.class, next(options.get(), CDCActivity.class));
        options.pause().stop();

        RecyclerView list = activity.findViewById(R.id.cdcRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 starts ticked, showing the choice held before this test changes it.
        CheckedTextView personal = (CheckedTextView) row(list, 0);
        assertEquals("Personale", personal.getText().toString());
        assertTrue(personal.isChecked());
        assertEquals("Ricerca", ((CheckedTextView) row(list, 2)).getText().toString());
        row(list, 2).performClick();
        clickText(activity, R.string.confirm);

        // 6 and 11 are the cost-centre id and permission id served for Ricerca. The permission
        // checked at the end is read from the shared BPrint list after the options screen has
        // returned.
        assertEquals(6, AccountUtils.getCDCId());
        assertTrue(activity.isFinishing());
        options.restart().resume();
        waitFor(() -> descr.getText().toString().equals("Ricerca"));
        assertEquals(11, BPrint.permissionItems.get(0).permesso.getIdPermesso().intValue());
    }
}
