/*
 * Provides shared behaviour for the app's screens: taking documents shared or opened from other
 * apps, tracking which queued printer jobs are done, checking that an account exists, logging out,
 * and playing push transitions on start, back and finish. Incoming documents go through
 * handleFile, which stores the URI in the static BPrint.docUri and hands over to OptionActivity.
 * saveFileInCache can later copy that document into the cache directory and point BPrint.docUri at
 * the copy. Printer jobs are reread from PreferenceUtils on every query and written back as a
 * whole after an update. Because onNewIntent is final, subclasses react to new intents through
 * processIntent.
 */
package it.obrebex.mobile.printinghub.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.UiThread;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.account.AccountUtils;
import it.obrebex.mobile.printinghub.model.CentroDiCosto;
import it.obrebex.mobile.printinghub.model.PrinterJob;
import it.obrebex.mobile.printinghub.utils.AppConstant;
import it.obrebex.mobile.printinghub.utils.FileUtils;
import it.obrebex.mobile.printinghub.utils.Log;
import it.obrebex.mobile.printinghub.utils.PreferenceUtils;
import it.obrebex.mobile.printinghub.utils.SnackBarUtils;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";

    private ProgressDialog progressDialog;
    private List<PrinterJob> printerJobList;

    protected static final String ACTION_DOC_FROM_DASHBOARD = "ACTION_DOC_FROM_DASHBOARD";

    @Override
    protected void  onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }

        // Check the incoming intent, in case it's a document. Otherwise do nothing
        if (getIntent().getAction() != null && (getIntent().getAction().equals(Intent.ACTION_VIEW) || Intent.ACTION_SEND.equals(getIntent().getAction()))) {
            handleFile(getIntent());
        }
    }

    /**
     * Returns the URI of the first unprinted job in stored order, or an empty string once every
     * job is printed or the list is empty.
     */
    public String getFileToPrint() {
        printerJobList = PreferenceUtils.getPrinterJob();

        for (PrinterJob printerJob : printerJobList) {
            if (!printerJob.isPrinted()) {
                return printerJob.getFileURI();
            }
        }

        return "";
    }

    public boolean isPrintingJobCompleted() {
        printerJobList = PreferenceUtils.getPrinterJob();

        // A missing job list counts as completed, as does an empty one.
        if (printerJobList != null) {
            for (PrinterJob printerJob : printerJobList) {
                if (!printerJob.isPrinted()) {
                    return false;
                }
            }
        }
        
        return true;
    }

    public void setPrintingDone(String filename) {

        printerJobList = PreferenceUtils.getPrinterJob();

        // Extensions are stripped on both sides before comparing, so "report.pdf" marks a job
        // named "report.docx" as printed; with "a.b.pdf" only the last extension is removed,
        // leaving "a.b".
        if (filename.lastIndexOf(".") > 0) {
            filename = filename.substring(0, filename.lastIndexOf("."));
        }

        List<PrinterJob> appo = new ArrayList<>();

        // Every job is copied into the new list whether it matches or not, and all jobs sharing
        // the stripped name are marked before the list is saved back.
        for (PrinterJob printerJob : printerJobList) {
            String jobFileName = printerJob.getFileName();
            if (jobFileName.indexOf(".") > 0) {
                jobFileName = jobFileName.substring(0, jobFileName.lastIndexOf("."));
            }

            if (jobFileName.equals(filename)) {
                printerJob.setPrinted(true);
            }

            appo.add(printerJob);
        }

        PreferenceUtils.setPrinterJob(appo);
    }


    /**
     * Each call creates a new dialog, and the field keeps only the latest one, which is the one
     * hideProgressDialog dismisses.
     */
    public void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Both callbacks passed to removeAccount call requestLogout, so the login screen follows
     * whichever of them runs.
     */
    public void onLogoutAction(MenuItem item) {
        BPrint.docUri = null;

        // Remove account and start Login activity to reset whole app

        AccountUtils.removeAccount(accountManagerFuture -> requestLogout(), accountManagerFuture -> requestLogout());
    }

    private void requestLogout() {
        // Setting to false rememberMe and move to Login
        PreferenceUtils.setRememberMe(false);

        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task, and finish
        // then closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    @CallSuper
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Implementation of {@link #onNewIntent(Intent)} finalized: when Activity receive a new
     * {@code Intent} while it's already running. Be aware: from this method you should
     * use {@link #setIntent(Intent)} if you want to mantain the actual intent you receive. The
     * method {@link #getIntent()} will work as expected like this.
     *
     * In any case, if for some reason you need to perform something before or after
     * {@link #setIntent(Intent)} inside {@link #onNewIntent(Intent)}, then you can use
     * {@link #processIntent(Intent)} which is called after the {@code Intent} is correctly set.
     */
    @Override
    @CallSuper
    protected final void onNewIntent(@NonNull Intent newIntent) {
        Log.v(TAG, "onNewIntent(" + newIntent + ")");
        super.onNewIntent(newIntent);

        setIntent(newIntent);

        // Process the received intent only if the Activity is not being closed
        if (!isFinishing()) {
            processIntent(newIntent);
        }

        // Verify the presence of an user
        if (!isFinishing()) {
            checkAccount();
        }
    }

    public boolean isUserLoggedIn() {
        return AccountUtils.getCurrentAccount() != null;
    }

    /**
     * When no account exists, this returns false and opens the login screen, except on
     * LoginActivity itself; on Lollipop and later the current task is closed first, and showLogin
     * starts the login with FLAG_ACTIVITY_NEW_TASK.
     */
    public boolean checkAccount() {
        if (AccountUtils.getCurrentAccount() == null && !(this instanceof LoginActivity) ) {
            // Clear current Activity with all Activities on the stack before launching the Login Activity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }

            showLogin();

            return false;
        }

        return true;
    }

    /**
     * Returns the cost centre whose id equals the one stored in the account. If none matches and a
     * permission is loaded, it builds a personal cost centre with id 0 from BPrint.permesso;
     * otherwise it returns null.
     */
    public CentroDiCosto getCurrentCentroDiCosto() {
        for (CentroDiCosto cdc : BPrint.centriDiCosto) {
            if (cdc.getId().intValue() == AccountUtils.getCDCId()) {
                return cdc;
            }
        }

        if (BPrint.permesso!= null) {
            return new CentroDiCosto(0, getResources().getString(R.string.cdc_personal_descr), BPrint.permesso);
        }

        return null;
    }

    /**
     * ConnectException and SocketTimeoutException show a connection snackbar on the given view;
     * any other error becomes a long synchronisation toast.
     */
    public void failureShowUtils(View frameView, Throwable t) {
        if (t instanceof ConnectException || t instanceof SocketTimeoutException) {
            Log.e(TAG, "No connection while getting permission", t);
            SnackBarUtils.showSnackbarTypeOne(frameView, getResources().getString(R.string.error_connection));
        } else {
            Toast.makeText(this, R.string.error_synch, Toast.LENGTH_LONG).show();
        }
    }

    @CallSuper
    @RestrictTo({ RestrictTo.Scope.SUBCLASSES })
    @UiThread
    protected void processIntent(Intent intent) {

        // Check the incoming intent, in case it's a document. Otherwise do nothing
        if (intent.getAction() != null && (intent.getAction().equals(Intent.ACTION_VIEW) || Intent.ACTION_SEND.equals(intent.getAction()))) {
            handleFile(intent);
        }
    }

    /**
     * Save a file with the original filename in cache directory and set the file uri path into
     * BPrint.docUri static variable for future usages
     */
    public void saveFileInCache() {
        File cacheDir = BPrint.context.getCacheDir();
        File cacheFile = null;

        try {
            // getName keeps only the last path segment of the detected name and drops any
            // directories it contains.
            String fileName = new File(FileUtils.getName(FileUtils.detectUri(BPrint.docUri))).getName();
            File candidate = new File(cacheDir, fileName);

            // Canonical paths resolve ".." and links, so a name such as ".." yields the cache
            // directory's parent and fails the prefix check; the trailing separator also rejects a
            // sibling directory whose name merely begins with the cache directory's name.
            if (!candidate.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }

            cacheFile = candidate;

            FileUtils.copy(
                FileUtils.getTempDocumentFileToOpen(BPrint.docUri),
                cacheFile
            );
        } catch (IOException e) {
            // On failure BPrint.docUri keeps pointing at the original document.
            e.printStackTrace();
            return;
        }

        BPrint.docUri = Uri.fromFile(cacheFile);
    }

    private boolean handleFile(Intent intent) {
            if (intent == null || AccountUtils.getCurrentAccount() == null) {
                return false;
            }

            String action = intent.getAction();
            String type = intent.getType();

            Uri filenameuri = null;

            // A SEND of an image, PDF or Word document stores its EXTRA_STREAM in BPrint.docUri
            // but leaves filenameuri null, so the method returns false without opening
            // OptionActivity; VIEW intents and SEND intents of other types take their URI from
            // getData.
            if (Intent.ACTION_SEND.equals(action) && (type.startsWith("image/") || "application/pdf".equals(type) || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(type))) {
                BPrint.docUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } else {
                filenameuri = intent.getData();
            }

            // Only a URI taken from getData opens OptionActivity, after which this screen
            // finishes.
            if (filenameuri != null) {
                // Launch the option activity with the document uri
                Intent intentOption = new Intent(this, OptionActivity.class);
                intentOption.setAction(AppConstant.ACTION_DOCUMENT);
                BPrint.docUri = filenameuri;
                startActivity(intentOption);
                finish();

                return true;
            }

        return false;

    }

    @RestrictTo({ RestrictTo.Scope.SUBCLASSES })
    @UiThread
    protected final void showLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected void showDetails() {
        Intent intent = new Intent(getBaseContext(), DashboardActivity.class);
        intent.setAction(AppConstant.ACTION_DETAILS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    protected void showPrinters() {
        Intent intent = new Intent(this, StampantiActivity.class);
        startActivity(intent);
    }

    protected void showFinish() {
        Intent intent = new Intent(this, FinishActivity.class);
        startActivity(intent);
        finish();
    }

    @CallSuper
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_push, R.anim.hold);
    }

    @CallSuper
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.hold, R.anim.exit_push);
    }

    @CallSuper
    @Override
    public void finish() {
        // Prevent finishing Finish Activity
        if (!(this instanceof FinishActivity)) {
            super.finish();

            overridePendingTransition(R.anim.hold, R.anim.exit_push);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions with this activity as the receiver, so its
        // permission callbacks and annotated methods are dispatched here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
