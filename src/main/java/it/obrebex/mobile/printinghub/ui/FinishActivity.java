/*
 * Final print step: on creation it resolves BPrint.docUri to a local file and uploads it for the
 * current cost centre's permission, updating the progress bar from the upload callbacks. A
 * successful upload copies the checked option values into the permission's defaults and sends the
 * print request. A successful print passes the document name to setPrintingDone. OptionActivity is
 * reopened with the attachment action while isPrintingJobCompleted reports false.
 */
package it.obrebex.mobile.printinghub.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.model.CentroDiCosto;
import it.obrebex.mobile.printinghub.model.Permesso;
import it.obrebex.mobile.printinghub.model.PermissionItem;
import it.obrebex.mobile.printinghub.network.NetworkManager;
import it.obrebex.mobile.printinghub.network.PrintAsyncTask;
import it.obrebex.mobile.printinghub.network.UploadAsyncTask;
import it.obrebex.mobile.printinghub.utils.AppConstant;
import it.obrebex.mobile.printinghub.utils.FileUtils;

/**
 * Uploads the document and prints it on the printers chosen, with the options chosen.
 */
public class FinishActivity extends BaseActivity implements UploadAsyncTask.OnUploadTaskListener, PrintAsyncTask.OnPrintAsyncTaskListener {

    public static final String TAG = "FinishActivity";

    private ProgressBar progressBar;
    private TextView status;
    private String docName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        setTitle(getString(R.string.activity_title_finish));

        progressBar = findViewById(R.id.finishProgressBar);
        status = findViewById(R.id.finishStatus);

        // detectUri returns an empty string when the URI cannot be resolved or copied, and the
        // name is then empty too.
        String docPath = FileUtils.detectUri(BPrint.docUri);
        docName = FileUtils.getName(docPath);
        // The permission id is sent as text, and the upload reports back through this activity's
        // listener methods.
        NetworkManager.recreate().uploadFile(docPath, docName, String.valueOf(getCurrentCentroDiCosto().getPermesso().getIdPermesso()), this);
    }

    @Override
    public void setMaxProgressBar(int maxProgressBar) {
        // setProgress is given bytesSent, so the bar is full only when the maximum reported here
        // is the byte total; the percentage argument is not used.
        progressBar.setMax(maxProgressBar);
    }

    @Override
    public void onUploadRefresh(int bytesSent, int percentage) {
        progressBar.setProgress(bytesSent);
    }

    @Override
    public void onUploadComplete(boolean uploadResult) {
        // A failed upload only changes the status text; no print request is sent.
        if (!uploadResult) {
            status.setText(R.string.upload_error);
            return;
        }

        CentroDiCosto centroDiCosto = getCurrentCentroDiCosto();
        Permesso permesso = centroDiCosto.getPermesso();
        // The job carries the values the user checked, since PrintAsyncTask reads the defaults
        for (PermissionItem permissionItem : BPrint.permissionItems) {
            // Items with no checked value leave that option's default untouched.
            if (permissionItem.getCheckedPermissionProperty() == null) {
                continue;
            }
            String value = permissionItem.getCheckedPermissionProperty().getValue();
            switch (permissionItem.getTypeOfData()) {
                case COLORE:
                    permesso.setColoreDefault(value);
                    break;
                case FRONTERETRO:
                    permesso.setFronteRetroDefault(value);
                    break;
                case ORIENTAMENTO:
                    permesso.setOrientamentoDefault(value);
                    break;
                case BOZZA:
                    permesso.setBozzaDefault(value);
                    break;
                // Other option types are not copied into the permission.
                default:
                    break;
            }
        }
        // The cost centre id is sent as a string, together with the modified permission and the
        // uploaded document's name.
        NetworkManager.recreate().printAndFollow(this, String.valueOf(centroDiCosto.getId()), permesso, docName);
    }

    @Override
    public void onPrintComplete(boolean isSuccess) {
        // The status text is set for both outcomes; only a success goes on to the attachment
        // queue.
        status.setText(isSuccess ? R.string.print_done : R.string.print_refused);
        if (!isSuccess) {
            return;
        }

        setPrintingDone(docName);
        // Reopens OptionActivity with the attachment action when isPrintingJobCompleted reports
        // false.
        if (!isPrintingJobCompleted()) {
            Intent intent = new Intent(this, OptionActivity.class);
            intent.setAction(AppConstant.ACTION_PRINT_ATTACHMENT);
            startActivity(intent);
        }
    }

    public void doBackToDashboard(View view) {
        showDetails();
    }
}
