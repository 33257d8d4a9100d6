/*
 * Tests StampantiActivity, reached as the app reaches it: openPrinters runs
 * OptionActivityTest.continueWith with a cost centre, optionally picks colour, presses continue
 * and launches the intent that OptionActivity starts. The list depends on those choices. Colour
 * dims black-and-white printers, and a cost centre without the print-and-follow permission drops
 * that entry. choose sets the rows by name and presses print, after which BPrint.stampanti holds
 * the chosen printers.
 */
package it.obrebex.mobile.printinghub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StampantiActivityTest extends AppTestBase {

    @Before
    public void signInFirst() {
        signIn();
    }

    /** The printers' screen as OptionActivity's continue opens it, with colour or not chosen. */
    static StampantiActivity openPrinters(int costCentre, boolean colour) throws Exception {
        OptionActivity options = OptionActivityTest.continueWith(costCentre);
        if (colour) {
            OptionActivityTest.pickColour();
        }
        options.findViewById(R.id.continuePrintButton).performClick();
        // Continue starts the next activity only after its check with the service answers, hence
        // the wait.
        waitFor(() -> shadowOf(options).peekNextStartedActivity() != null);
        StampantiActivity activity = launch(StampantiActivity.class, next(options, StampantiActivity.class));
        RecyclerView list = activity.findViewById(R.id.stampRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    static CheckedTextView printer(StampantiActivity activity, int position) {
        return (CheckedTextView) row(activity.findViewById(R.id.stampRecyclerView), position);
    }

    /** Picks the printers by name on the screen and confirms. */
    static void choose(StampantiActivity activity, String... names) {
        RecyclerView list = activity.findViewById(R.id.stampRecyclerView);
        // Each row's trimmed text is compared with the names, and a row is clicked only when its
        // check differs. So "Print and follow", which starts checked, stays checked when named. A
        // dimmed row ignores the click, so it cannot be chosen this way.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CheckedTextView printer = printer(activity, i);
            boolean wanted = Arrays.asList(names).contains(printer.getText().toString().trim());
            if (printer.isChecked() != wanted) {
                printer.performClick();
            }
        }
        clickText(activity, R.string.print);
    }

    @Test
    public void printersMatchingTheOptionsCanBeChosenAndGoToTheFinish() throws Exception {
        StampantiActivity activity = openPrinters(0, true);
        RecyclerView list = activity.findViewById(R.id.stampRecyclerView);
        // Cost centre 0 with colour lists four printers, with "Print and follow" first and already
        // checked; its text is trimmed because it carries extra spaces.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Print and follow", printer(activity, 0).getText().toString().trim());
        assertTrue(printer(activity, 0).isChecked());
        assertEquals("Brother Mono 2", printer(activity, 2).getText().toString());

        // Under colour, clicking "Brother Mono 2" leaves it unchecked, and its alpha of 0.5 marks
        // it as unusable.
        printer(activity, 2).performClick();
        assertFalse("a black-and-white printer can't take a colour print", printer(activity, 2).isChecked());
        assertEquals(0.5f, printer(activity, 2).getAlpha(), 0f);

        choose(activity, "Print and follow", "HP Laser 1");
        next(activity, FinishActivity.class);
        // Two printers are stored, in the order they were chosen on screen; the second has idDb
        // "1".
        assertEquals(2, BPrint.stampanti.size());
        assertTrue(BPrint.stampanti.get(0).isPrintAndFollow());
        assertEquals("1", BPrint.stampanti.get(1).getIdDb());
    }

    @Test
    public void printAndFollowIsDroppedWithoutItsPermission() throws Exception {
        StampantiActivity activity = openPrinters(5, false);
        RecyclerView list = activity.findViewById(R.id.stampRecyclerView);

        // Under cost centre 5, without colour, only three rows remain, none of them print and
        // follow, and "HP Laser 1" moves up to position 0.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(printer(activity, i).getText().toString().contains("Print and follow"));
        }
        assertEquals("HP Laser 1", printer(activity, 0).getText().toString());
    }

    @Test
    public void printerListErrorIsShownAndStopsTheSpinner() throws Exception {
        // A 500 reply to the printer list must show error_synch and also stop the refresh spinner,
        // so the failure path ends the refresh as well.
        answerOnceWith(500);
        StampantiActivity activity = Robolectric.setupActivity(StampantiActivity.class);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_synch), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.stampSwipeContainer)).isRefreshing());
    }
}
