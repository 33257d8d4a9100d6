package it.obrebex.mobile.printinghub.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import it.obrebex.mobile.printinghub.BPrint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and document URIs: where a document is on this device, and its name as it is uploaded.
 */
public final class FileUtils {

    public static final String TAG = "FileUtils";

    private FileUtils() {}

    /**
     * The name a document is uploaded and printed under: the file name without folders, with
     * every character other than letters, digits, dot, dash and underscore made an underscore.
     */
    public static String normalizeFileName(String fileName) {
        // For example "docs/my photo(1).jpg" gives "my_photo_1_.jpg"; null gives an empty name.
        return getName(fileName).replaceAll("[^a-zA-Z0-9._-]", "_");
    }

    /**
     * The last segment of a path.
     */
    public static String getName(String path) {
        if (path == null) {
            return "";
        }
        // With no slash lastIndexOf is -1 and the whole string is returned; a trailing slash gives
        // an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The local path of a document: the path of a file URI or of a bare path; for a content URI
     * the provider's own file where it offers a readable one, else a copy in the cache under the
     * provider's display name. Empty when there is none.
     */
    public static String detectUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        // A URI without a scheme is taken as a bare path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        // Any other scheme has no local path.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return "";
        }

        String data = queryColumn(uri, MediaStore.MediaColumns.DATA);
        // The provider's own file is used only when it can be read; otherwise the content is
        // copied.
        if (!TextUtils.isEmpty(data) && new File(data).canRead()) {
            return data;
        }

        // Only the last segment is kept, so a display name with slashes creates no subfolders.
        String name = getName(queryColumn(uri, OpenableColumns.DISPLAY_NAME));
        if (TextUtils.isEmpty(name)) {
            name = getName(uri.getLastPathSegment());
        }
        // All copies share this folder, so a later document with the same name overwrites the
        // earlier copy.
        File folder = new File(BPrint.context.getCacheDir(), "shared");
        File copy = new File(folder, name);
        try (InputStream in = BPrint.context.getContentResolver().openInputStream(uri)) {
            // Checked inside the try, so the stream is closed on these early returns too.
            if (in == null || TextUtils.isEmpty(name) || (!folder.isDirectory() && !folder.mkdirs())) {
                return "";
            }
            write(in, copy);
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot read " + uri, e);
            return "";
        }
    }

    private static String queryColumn(Uri uri, String column) {
        try (Cursor cursor = BPrint.context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // getColumnIndex gives -1 when the provider lacks the column.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(column) >= 0) {
                return cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "No " + column + " for " + uri);
        }
        return null;
    }

    /**
     * The local file holding the document of the URI.
     */
    public static File getTempDocumentFileToOpen(Uri uri) {
        // A content URI may be copied into the cache as a side effect, as in detectUri.
        return new File(detectUri(uri));
    }

    public static void copy(File src, File dst) throws IOException {
        // Same file after resolving links and dots; opening dst for writing would empty the source
        // before it is read.
        if (src.getCanonicalPath().equals(dst.getCanonicalPath())) {
            return;
        }
        try (InputStream in = new FileInputStream(src)) {
            write(in, dst);
        }
    }

    private static void write(InputStream in, File dst) throws IOException {
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream; a short read writes just the bytes read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Text fit for a file name: control characters and those a file system refuses are removed.
     */
    public static String cleanTextContent(String text) {
        if (text == null) {
            return "";
        }
        // For example " a/b:c?\n" gives "abc"; trimming runs after the removal.
        return text.replaceAll("[\\p{Cntrl}\\\\/:*?\"<>|]", "").trim();
    }
}
