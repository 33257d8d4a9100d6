/*
 * Home menu that turns a tapped row into a document source: a content picker for any file or only
 * images, the clipboard text saved to a cache file, a camera shot into a cache file, or the web
 * screen. Picked or saved documents go to OptionActivity with an action and the URI or path as an
 * extra. The camera file path is held in a field between takePhoto and onActivityResult. The menu
 * position doubles as the request code.
 */
package it.obrebex.mobile.printinghub.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import it.obrebex.mobile.printinghub.R;
import it.obrebex.mobile.printinghub.adapters.SettingAdapter;
import it.obrebex.mobile.printinghub.utils.AppConstant;
import it.obrebex.mobile.printinghub.utils.Log;
import it.obrebex.mobile.printinghub.utils.OnItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The home screen: where the document to print comes from (a document, a photo, the clipboard,
 * a web page or the camera).
 */
public class DashboardActivity extends BaseActivity implements OnItemClickListener {

    public static final String TAG = "DashboardActivity";

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        RecyclerView recyclerView = findViewById(R.id.dashboardRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows come from the dashboard_menu string array, so their order must match the
        // AppConstant.MENU_* positions that onItemClick switches on.
        recyclerView.setAdapter(new SettingAdapter(getResources().getStringArray(R.array.dashboard_menu), new int[]{}, this));
    }

    @Override
    public void onItemClick(int position, View v) {
        // Positions that match none of the five constants are ignored.
        switch (position) {
            case AppConstant.MENU_DOCUMENT:
                // The menu position is passed as the request code; onActivityResult only tells the
                // camera apart from the pickers.
                pick("*/*", position);
                break;
            case AppConstant.MENU_PHOTO:
                pick("image/*", position);
                break;
            case AppConstant.MENU_CLIPBOARD:
                printClipboard();
                break;
            case AppConstant.MENU_WEB:
                startActivity(new Intent(this, WebActivity.class));
                break;
            case AppConstant.MENU_CAMERA:
                takePhoto();
                break;
        }
    }

    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    private void printClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // Only the first clip item is used, coerced to text so that a URI or intent item still
        // yields a string; the result is null when there is no clipboard, clip or item.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(this);
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.clipboard_empty, Toast.LENGTH_LONG).show();
            return;
        }

        // The timestamp, precise to the second, keeps successive clipboard saves from overwriting
        // each other unless two happen within the same second.
        File file = new File(getCacheDir(), "clipboard" + timestamp() + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Cannot save the clipboard", e);
            return;
        }
        showOption(AppConstant.ACTION_DOC_FROM_DASHBOARD, file.getPath());
    }

    private void takePhoto() {
        File photo = new File(getCacheDir(), "photo" + timestamp() + ".jpg");
        // Kept in a field because the camera result carries no path; onActivityResult reads it
        // back.
        photoPath = photo.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes into the cache file through a FileProvider content URI, which
        // needs the write grant added below.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, AppConstant.FILE_PROVIDER, photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, AppConstant.MENU_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results start nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == AppConstant.MENU_CAMERA) {
            showOption(AppConstant.ACTION_CAMERA, photoPath);
        } else if (data != null && data.getData() != null) {
            // Pickers return the chosen content URI in the result data, and its string form is
            // handed on as the document.
            showOption(AppConstant.ACTION_DOC_FROM_DASHBOARD, data.getData().toString());
        }
    }

    private void showOption(String action, String uri) {
        Intent intent = new Intent(this, OptionActivity.class);
        intent.setAction(action);
        intent.putExtra(AppConstant.DASHBOARD_URI, uri);
        startActivity(intent);
    }

    private static String timestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
