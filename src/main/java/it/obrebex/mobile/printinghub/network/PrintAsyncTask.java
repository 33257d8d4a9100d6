/*
 * Sends one document to every printer selected in the shared BPrint.stampanti list, in a single
 * request. The request carries printing options built from a bundled JSON asset, with the
 * permission's defaults overriding it. doInBackground only gathers the ids and options and
 * enqueues the call, so it returns before the server answers. The Retrofit callback then marks
 * every printer with the server's status and notifies a weakly held listener.
 */
package it.obrebex.mobile.printinghub.network;

import android.os.AsyncTask;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.account.AccountUtils;
import it.obrebex.mobile.printinghub.model.Permesso;
import it.obrebex.mobile.printinghub.model.Stampante;
import it.obrebex.mobile.printinghub.utils.FileUtils;
import it.obrebex.mobile.printinghub.utils.Log;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrintAsyncTask extends AsyncTask<Void,Void, Void> {

    public static final String TAG = "PrintAsyncTask";

    private String docName;

    private String idCdc;

    private boolean allPrintersWorking;

    /**
     * Held weakly so a pending request does not keep the listener alive; it may be gone by the
     * time the reply arrives.
     */
    private final WeakReference<OnPrintAsyncTaskListener> onPrintAsyncTaskListenerWeakReference;

    private Permesso permesso;

    public PrintAsyncTask(OnPrintAsyncTaskListener onPrintAsyncTaskListener, String idCdc, Permesso permesso, String docName) {
        allPrintersWorking = true;
        this.onPrintAsyncTaskListenerWeakReference = new WeakReference<>(onPrintAsyncTaskListener);
        this.docName = FileUtils.normalizeFileName(docName);
        this.idCdc = idCdc;
        this.permesso = permesso;
    }


    @Override
    protected Void doInBackground(Void... voids) {

        Log.d(TAG,"Printing all ...");
        String groupId = AccountUtils.getGroupId();
        // A group id stored as the string "null" is sent as "0".
        if("null".equals(groupId))
            groupId = "0";
        List<Integer> dbIds = new ArrayList<>();
        final List<Stampante> mainStampanteList = BPrint.stampanti;
        if (allPrintersWorking) {
            // Only selected printers are sent. Print-and-follow becomes -1 and the others their
            // numeric database id, so selecting it and printer "7" yields [-1, 7]. A non-numeric
            // id would throw NumberFormatException.
            for (Stampante stampante : mainStampanteList) {
                if (stampante.isSelected()) {
                    if (stampante.isPrintAndFollow()) {
                        dbIds.add(-1);
                    } else {
                        dbIds.add(Integer.valueOf(stampante.getIdDb()));
                    }
                }
            }

            int[] dbIdsPrinter = new int[dbIds.size()];

            for (int i = 0; i < dbIds.size(); i++) {
                dbIdsPrinter[i] = dbIds.get(i);
            }

            String jsonOptions;
            try {
                // Values from the permission replace these four keys; any other keys in the asset
                // pass through unchanged. On a JSONException an empty options object is sent
                // instead.
                JSONObject defaultJSonOptions = new JSONObject(loadJSONFromAsset());
                defaultJSonOptions.put("colore", permesso.getColoreDefault());
                defaultJSonOptions.put("fronte_retro", permesso.getFronteRetroDefault());
                defaultJSonOptions.put("orientamento", permesso.getOrientamentoDefault());
                defaultJSonOptions.put("bozza", permesso.getBozzaDefault());
                jsonOptions = defaultJSonOptions.toString();
            } catch (JSONException ex) {
                Log.d(TAG, "An error has occurred while generating the options json");
                jsonOptions = "{}";
            }

            // Uses 180-second connect and read timeouts instead of the defaults from recreate().
            Call<XMLBooleanResponse> appendPs = NetworkManager.getInstance(180,180).restService.appendPSApp(AccountUtils.getUserId(), idCdc, groupId, docName, jsonOptions, dbIdsPrinter, AccountUtils.getBlueId(), PreferenceUtils.getIP());
            try {
                appendPs.enqueue(new Callback<XMLBooleanResponse>() {
                    @Override
                    public void onResponse(Call<XMLBooleanResponse> call, Response<XMLBooleanResponse> response) {
                        if (response.body() != null) {

                            Log.d(TAG, "... and Printed with status: " +response.body().getText());
                            // Boolean.valueOf is true only for the text "true" in any letter case;
                            // anything else counts as a failed print.
                            boolean success = Boolean.valueOf(response.body().getText());

                            List<Stampante> stampanteList = new ArrayList<Stampante>();
                            // Every printer gets the same status, whether or not it was selected
                            // for this job.
                            for (Stampante stampante : mainStampanteList) {
                                stampante.setPrinterOkFromServer(success);
                                stampanteList.add(stampante);
                            }
                            // The listener runs before the shared list is refilled. It still sees
                            // the new flags, because the same printer objects were changed in
                            // place.
                            if(onPrintAsyncTaskListenerWeakReference.get() != null)
                                onPrintAsyncTaskListenerWeakReference.get().onPrintComplete(success);

                            // While BPrint.stampanti still refers to the list captured as
                            // mainStampanteList, clear() empties that list too. The copy made
                            // above is what refills it with the same printers.
                            BPrint.stampanti.clear();
                            BPrint.stampanti.addAll(stampanteList);

                        } else {
                            if(onPrintAsyncTaskListenerWeakReference.get() != null)
                                onPrintAsyncTaskListenerWeakReference.get().onPrintComplete(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<XMLBooleanResponse> call, Throwable t) {
                        Log.e(TAG, "Error while printing with Printers", t);
                        if(onPrintAsyncTaskListenerWeakReference.get() != null)
                            onPrintAsyncTaskListenerWeakReference.get().onPrintComplete(false);
                    }
                });
            } catch (Exception e) {
                // Only errors thrown while enqueueing land here; failures of the request itself
                // arrive in onFailure.
                Log.e(TAG, "Error while printing with Printers", e);
            }
        }

        return null;

    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8. Returns null
     * if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = BPrint.getContext().getAssets().open("printingoptions.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Called with false when the reply has no body or the request fails.
     */
    public interface OnPrintAsyncTaskListener{
        void onPrintComplete(boolean isSuccess);
    }
}
