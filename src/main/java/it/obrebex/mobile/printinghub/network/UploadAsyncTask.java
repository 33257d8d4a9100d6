/*
 * Uploads one local document to the server in chunks on a background thread and reports progress
 * to a listener held through a weak reference. doInBackground first probes every selected direct
 * printer in BPrint.stampanti on TCP port 9100 and gives up if any probe fails. It then reads the
 * file in blocks of up to 128 KiB and posts each block with uploadFileInt. onProgressUpdate and
 * onPostExecute run on the UI thread and forward byte counts, percentages and the final result to
 * the listener.
 */
package it.obrebex.mobile.printinghub.network;

import android.os.AsyncTask;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.account.AccountUtils;
import it.obrebex.mobile.printinghub.model.Stampante;
import it.obrebex.mobile.printinghub.utils.FileUtils;
import it.obrebex.mobile.printinghub.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;

public class UploadAsyncTask extends AsyncTask<Integer, Integer, Boolean> {

    public static final String TAG = "UploadAsyncTask";
    
    private final WeakReference<OnUploadTaskListener> onUploadListenerReference;
    private String docName;
    private String docPath;
    private String idPermesso;

    public UploadAsyncTask(OnUploadTaskListener onUploadTaskListener, String docPath, String docName, String idPermesso) {
        this.onUploadListenerReference = new WeakReference<>(onUploadTaskListener);
        
        this.docName = FileUtils.normalizeFileName(docName);
        this.docPath = docPath;
        this.idPermesso = idPermesso;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            RestService restService;

            // Check connectivity of printers
            boolean isReachable = true;
            int portNumber = 9100;

            File uploadFile = new File(docPath);
            long uploadFileSize = uploadFile.length();

            // If at least one selected direct printer is unreachable, the upload is not started
            for (Stampante s : BPrint.stampanti) {
                // Only printers that are selected and not print-and-follow are probed. Each gets a
                // fresh socket, closed by try-with-resources, and any IOException, including a
                // timeout after 300 ms, marks the set as unreachable.
                if (s.isSelected() && !s.isPrintAndFollow()) {
                    try (Socket sock = new Socket()) {
                        InetSocketAddress sockaddr = new InetSocketAddress(s.getIndirizzoIp(), portNumber);
                        int timeoutMs = 300;
                        sock.connect(sockaddr, timeoutMs);

                    } catch(IOException e) {
                        isReachable = false;
                    }
                }
            }

            if (!isReachable) {
                return false;
            }
            
            if (onUploadListenerReference.get() != null) {
                onUploadListenerReference.get().setMaxProgressBar((int) uploadFileSize);
            }
            
            try (FileInputStream fileInputStream = new FileInputStream(uploadFile)) {
                int byteRead = 0;
                byte[] byteBuffer;

                for (int i = 0; i < uploadFileSize; i += byteRead) {

                    // A cancelled task leaves the loop and reaches the final return true.
                    if (isCancelled()) {
                        break;
                    }

                    int bufferSize = 1024 * 128;

                    // Every block is 131072 bytes except the last, which is sized to the
                    // remainder; for a 300000-byte file the offsets are 0, 131072 and 262144, and
                    // the last block holds 37856 bytes.
                    if ((uploadFileSize - i) > bufferSize) {
                        byteBuffer = new byte[bufferSize];
                    } else {
                        byteBuffer = new byte[(int) (uploadFileSize) - i];
                    }

                    // read may fill less than the buffer; because the loop advances i by byteRead,
                    // a short read only makes the next offset smaller and skips no data.
                    byteRead = fileInputStream.read(byteBuffer);

                    if (byteRead == -1 ) {
                        // The file ended before the size measured at start: the upload fails
                        return false;
                    }

                    // Each byte is widened to an unsigned int with & 0xff, so a byte of -1 is sent
                    // as 255.
                    int[] a = new int[byteRead];
                    for (int j = 0; j < byteRead; j++) {
                        a[j] = byteBuffer[j] & 0xff;
                    }
                    Log.d(TAG, String.format("Uploading %s - %s - offset %s", docName, a.length, i));

                    restService = NetworkManager.getInstance(10, 30).restService;
                    // A chunk counts as accepted only if the reply body exists and its text parses
                    // as true through Boolean.valueOf; a null body or any other text ends the
                    // upload with false.
                    XMLStringResponse response = restService.uploadFileInt(idPermesso, docName, a, i, AccountUtils.getBlueId(), uploadFileSize ).execute().body();
                    Boolean uploadXmlResult = response != null && Boolean.valueOf(response.getText());

                    if (uploadXmlResult) {
                        // The percentage is computed in long arithmetic so the multiplication by
                        // 100 cannot overflow an int; after the second block of a 300000-byte file
                        // this publishes 262144 and 87.
                        publishProgress(i + byteRead, (int) ((long) (i + byteRead) * 100 / uploadFile.length()));
                    } else {
                        return false;
                    }
                }

            } catch(Exception e) {
                Log.e(TAG, "Error while uploading", e);
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while uploading", e);
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (onUploadListenerReference.get() != null) {
            onUploadListenerReference.get().onUploadComplete(aBoolean);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (onUploadListenerReference.get() != null) {
            onUploadListenerReference.get().onUploadRefresh(values[0], values[1]);
        }
    }
    
    /**
     * setMaxProgressBar is invoked from doInBackground on the worker thread, while onUploadRefresh
     * and onUploadComplete arrive on the UI thread.
     */
    public interface OnUploadTaskListener {
        void onUploadRefresh(int bytesSent, int percentage);
        void setMaxProgressBar(int maxProgressBar);
        void onUploadComplete(boolean uploadResult);
    }
}
