/*
 * Hosts an in-app browser whose current page can be turned into a PDF and passed on for printing.
 * The address field and the back, forward and refresh controls drive the WebView. The
 * WebViewClient keeps the address field, the finish button and the arrows in step with each load.
 * doPrintButton writes the page as a PDF into the public Downloads folder through PdfView and, on
 * success, opens OptionActivity with the file path. The finish button is disabled from the start
 * of each page load until that load finishes.
 */
package it.obrebex.mobile.printinghub.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.webviewtopdf.PdfView;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static it.obrebex.mobile.printinghub.utils.AppConstant.ACTION_DOC_FROM_DASHBOARD;
import static it.obrebex.mobile.printinghub.utils.AppConstant.DASHBOARD_URI;

public class WebActivity extends AppCompatActivity {

    private Button finishButton;
    private WebView webView;

    private ImageView webBack;
    private ImageView webFwd;

    private EditText webUrl;
    /**
     * Holds the last non-empty title seen in onPageFinished; the PDF name is built from
     * webView.getTitle() instead.
     */
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webBack = findViewById(R.id.web_Back);
        webFwd  = findViewById(R.id.web_Fwd);
        webUrl = findViewById(R.id.web_URL);

        webUrl.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    String tempUrl = webUrl.getText().toString();

                    if((!tempUrl.startsWith("http"))&&(!tempUrl.startsWith("https"))){
                        tempUrl="http://"+tempUrl;
                        webView.loadUrl(tempUrl);
                    }else{
                        webView.loadUrl(tempUrl);
                    }
                    // Returning true consumes the Enter key, so the EditText does not also act on
                    // it.
                    return true;
                }
                return false;
            }
        });

        finishButton = findViewById(R.id.finishButton);

        webView = findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);

        String pageUri = this.getString(R.string.default_url);
        webView.loadUrl(pageUri);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);

                // Keeps the address field in step with redirects and link clicks, not just with
                // typed URLs.
                webUrl.setText(url);

                // Stays disabled until onPageFinished re-enables it for the same load.
                finishButton.setEnabled(false);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                finishButton.setEnabled(true);

                String pageTitle = view.getTitle();
                // An empty title is ignored, so the previous page's title is kept.
                if (! TextUtils.isEmpty(pageTitle))
                    WebActivity.this.pageTitle = pageTitle;

                // Only clickability changes here; doBackButton and doFwdButton check the history
                // again on each tap.
                webFwd.setClickable(webView.canGoForward());
                webBack.setClickable(webView.canGoBack());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void doBackButton(View view)
    {
        if (webView.canGoBack())
        {
            webView.goBack();
        }
    }

    public void doFwdButton(View view)
    {
        if (webView.canGoForward())
        {
            webView.goForward();
        }
    }

    public void doRefreshButton(View view) {
        webView.reload();
    }

    public void doPrintButton(View view)
    {
        // Definisco la cartella di destinazione
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // Genero il nome del file, costruito con prefisso (nome pagina) + timestamp + suffisso ".pdf"
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pdfName = FileUtils.cleanTextContent(webView.getTitle());

        int cutStringCount = 10;
        // A title longer than 10 characters is cut to its first 9 by substring(0, 9), and the
        // 14-digit timestamp and ".pdf" are then appended; a short title such as "Home" is kept
        // whole and becomes "Home" followed by the 14 digits and ".pdf".
        if (pdfName.length() > cutStringCount)
            pdfName = pdfName.substring(0, cutStringCount - 1);
        pdfName = pdfName + timestamp + ".pdf";

        ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait");
        // Cannot be cancelled, so it stays up until one of the PdfView callbacks dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        PdfView.createWebPrintJob(this, webView, path, pdfName, new PdfView.Callback() {
            @Override
            public void success(String path) {
                mProgressDialog.dismiss();

                Intent intent = new Intent(WebActivity.this, OptionActivity.class);
                intent.setAction(ACTION_DOC_FROM_DASHBOARD);
                intent.putExtra(DASHBOARD_URI, path);
                startActivity(intent);
            }

            @Override
            public void failure() {
                mProgressDialog.dismiss();
                Toast.makeText(WebActivity.this, R.string.upload_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is no earlier
        // page.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
