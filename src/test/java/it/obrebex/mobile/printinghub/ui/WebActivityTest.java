package it.obrebex.mobile.printinghub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.BPrint;
import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.utils.AppConstant;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebActivityTest extends AppTestBase {

    @Test
    public void enteredAddressLoadsAndThePagePrintsAsTheDocument() throws Exception {
        signIn();
        shadowOf((Application) BPrint.context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity activity = Robolectric.setupActivity(WebActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        EditText address = activity.findViewById(R.id.web_URL);
        address.setText("example.com");
        // Only the key-down event of Enter is sent, so the address field loads the page on
        // ACTION_DOWN.
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://example.com", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.finishButton).performClick();
        Intent intent = next(activity, OptionActivity.class);
        assertEquals(AppConstant.ACTION_DOC_FROM_DASHBOARD, intent.getAction());
        File pdf = new File(intent.getStringExtra(AppConstant.DASHBOARD_URI));
        // Only the "%PDF-1.4" header is checked, not what the page looks like.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF-1.4"));

        OptionActivity options = openOptions(intent);
        assertEquals(pdf.getName(), OptionActivityTest.documentName(options));
    }
}
