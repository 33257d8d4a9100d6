/*
 * Runs whole print jobs from the printer list to FinishActivity against the test print service. It
 * then checks what the service recorded in its jobs log and output folder. print() is the shared
 * path, also called from other test classes. It opens the printer list, chooses printers by name,
 * launches the finish screen from the intent the list sent, and waits until the upload status
 * changes. The tests then read the status text, the jobs log, and Linux's TCP tables for sockets
 * left half-closed.
 */
package it.obrebex.mobile.printinghub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.PrinterJob;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class FinishActivityTest extends AppTestBase {

    @Before
    public void signInFirst() {
        signIn();
    }

    /** Prints doc.txt in colour on the printers named, and gives the finish screen once done. */
    static FinishActivity print(String... printers) throws Exception {
        StampantiActivity stampanti = StampantiActivityTest.openPrinters(0, true);
        StampantiActivityTest.choose(stampanti, printers);
        FinishActivity activity = launch(FinishActivity.class, next(stampanti, FinishActivity.class));
        TextView status = activity.findViewById(R.id.finishStatus);
        // Returns as soon as the status is no longer the in-progress text, whether the upload
        // ended in print_done or in upload_error.
        waitFor(() -> !status.getText().toString().equals(activity.getString(R.string.upload_in_progress)));
        return activity;
    }

    /** Connections to the printers' port that the printer has closed and the app has not (Linux's tables). */
    private static long printerConnectionsLeftOpen() throws IOException {
        long open = 0;
        // Both the IPv4 and the IPv6 tables are read, since a socket to the printer may be listed
        // in either.
        for (String table : new String[]{"/proc/net/tcp", "/proc/net/tcp6"}) {
            for (String line : Files.readAllLines(Paths.get(table))) {
                // After trimming, fields[2] is the remote address and port in hex, and fields[3]
                // is the state. State 08 is CLOSE_WAIT, meaning the peer has closed but this side
                // still holds the socket. The header line of each table never matches.
                String[] fields = line.trim().split("\\s+");
                if (fields[2].endsWith(":238C") && fields[3].equals("08")) {
                    open++;
                }
            }
        }
        return open;
    }

    static String status(FinishActivity activity) {
        return ((TextView) activity.findViewById(R.id.finishStatus)).getText().toString();
    }

    @Test
    public void printReachesTheServiceWithTheChosenOptionsAndPrinters() throws Exception {
        // The IP set here is what the service records as the job's endpoint.
        PreferenceUtils.setIP("127.0.0.9");
        FinishActivity activity = print("Print and follow", "HP Laser 1");

        assertEquals(activity.getString(R.string.print_done), status(activity));
        // The log holds one JSON object for this single job, and the trim drops the line break
        // around it.
        JsonObject job = new Gson().fromJson(jobsLog().trim(), JsonObject.class);
        assertEquals("doc.txt", job.get("file").getAsString());
        assertEquals("text", new String(Files.readAllBytes(new File(printService.getOutputFolder(), "doc.txt").toPath())));
        // The two chosen printers are recorded as the id list -1, 1.
        assertEquals("[\"-1\",\"1\"]", job.get("printers").toString());
        assertEquals("127.0.0.9", job.get("endpoint").getAsString());
        // 7 is the signed-in user's id, the same value LoginActivityTest sees after login.
        assertEquals("7", job.get("user").getAsString());
        assertEquals("1", job.getAsJsonObject("options").get("colore").getAsString());
        assertEquals("0", job.getAsJsonObject("options").get("fronte_retro").getAsString());
        // Zero means that for every connection the printer closed, the app closed its end too.
        assertEquals(0, printerConnectionsLeftOpen());

        clickText(activity, R.string.back_to_dashboard);
        next(activity, DashboardActivity.class);
    }

    @Test
    public void printerThatDoesNotAnswerStopsTheUpload() throws Exception {
        FinishActivity activity = print("Canon Piano 3");

        assertEquals(activity.getString(R.string.upload_error), status(activity));
        // An empty jobs log shows nothing was submitted once the upload failed.
        assertEquals("", jobsLog());
    }

    @Test
    public void pendingAttachmentIsOpenedNext() throws Exception {
        File attachment = new File(BPrint.context.getCacheDir(), "allegato.pdf");
        Files.write(attachment.toPath(), "%PDF-1.4".getBytes());
        // Two queued jobs: the first is the doc.txt that print() uses, and the second is the
        // attachment written above.
        PreferenceUtils.setPrinterJob(Arrays.asList(new PrinterJob(new File(BPrint.context.getCacheDir(), "doc.txt").getPath(), "doc.txt"),
                new PrinterJob(attachment.getPath(), "allegato.pdf")));
        FinishActivity activity = print("Print and follow");

        // After the first job prints, it is marked printed in the stored list, and the finish
        // screen opens OptionActivity for the next pending one.
        assertTrue(PreferenceUtils.getPrinterJob().get(0).isPrinted());
        OptionActivity options = openOptions(next(activity, OptionActivity.class));
        assertEquals("allegato.pdf", OptionActivityTest.documentName(options));
    }
}
