/*
 * Checks that the list adapters bind their data into the expected row views, with Robolectric
 * inflating the layouts. The ListView-style CloudMetadataAdapter is driven through getView
 * directly. The RecyclerView adapters go through row(), which does for one position what a
 * RecyclerView would do. The last test checks only the POPMessageAdapter wrapper around a message
 * header.
 */
package it.obrebex.mobile.printinghub.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudrail.si.types.CloudMetaData;
import com.libmailcore.MessageHeader;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AdaptersTest extends AppTestBase {

    /**
     * Creates a holder of the view type for that position, with a detached FrameLayout as parent,
     * and binds it. The returned row therefore has the content a RecyclerView would show, without
     * needing a RecyclerView, a layout pass or scrolling.
     */
    private static <H extends RecyclerView.ViewHolder> View row(RecyclerView.Adapter<H> adapter, int position) {
        H holder = adapter.createViewHolder(new FrameLayout(BPrint.context), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void cloudEntriesShowTheirNameAndKind() {
        CloudMetaData folder = new CloudMetaData();
        folder.setName("Documenti");
        folder.setFolder(true);
        CloudMetaData file = new CloudMetaData();
        file.setName("fattura.pdf");
        CloudMetadataAdapter adapter = new CloudMetadataAdapter(BPrint.context, R.layout.list_item, new ArrayList<>(Arrays.asList(folder, file)));

        // A null convertView makes the adapter inflate a fresh row on each call, so the two rows
        // are separate views.
        View folderRow = adapter.getView(0, null, new FrameLayout(BPrint.context));
        View fileRow = adapter.getView(1, null, new FrameLayout(BPrint.context));
        assertEquals("Documenti", ((TextView) folderRow.findViewById(R.id.list_item)).getText().toString());
        // getCreatedFromResId tells which drawable resource the icon was loaded from. The entry
        // marked as folder gets the folder icon, and the entry never marked gets the file icon.
        assertEquals(R.drawable.ic_file_folder, shadowOf(((ImageView) folderRow.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals("fattura.pdf", ((TextView) fileRow.findViewById(R.id.list_item)).getText().toString());
        assertEquals(R.drawable.ic_editor_insert_drive_file, shadowOf(((ImageView) fileRow.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingRowsShowTheirTitleAndReportTheTap() {
        List<Integer> taps = new ArrayList<>();
        String[] titles = {"Inbox", "Sent Mail"};
        // All three adapters get the same two titles and a listener that records the tapped
        // position, and each is checked on its second row.
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(
                new SettingAdapter(titles, new int[]{R.drawable.ic_color}, (position, v) -> taps.add(position)),
                new EmailAdapter(titles, new int[]{}, (position, v) -> taps.add(position)),
                new MailPrintSettingAdapter(titles, (position, v) -> taps.add(position)))) {
            assertEquals(2, adapter.getItemCount());
            View row = row(adapter, 1);
            TextView title = row.findViewById(R.id.txtTitle);
            assertEquals("Sent Mail", title.getText().toString());
            // The click goes to the title view itself, so an adapter that attached its listener
            // only to the row container would not add a tap here.
            title.performClick();
        }
        // One recorded tap per adapter; 3 entries show that every adapter reaches its listener
        // through the title view.
        assertEquals(3, taps.size());
    }

    @Test
    public void popMessageShowsItsSubject() {
        MessageHeader header = new MessageHeader("Fattura di maggio");
        POPMessageAdapter adapter = new POPMessageAdapter(header);

        // toString yields the header's subject, and getMessage hands back the very header instance
        // passed in.
        assertEquals("Fattura di maggio", adapter.toString());
        assertSame(header, adapter.getMessage());
    }
}
