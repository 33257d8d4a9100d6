package it.obrebex.mobile.printinghub.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import it.obrebex.mobile.printinghub.AppTestBase;
import it.obrebex.mobile.printinghub.BPrint;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileUtilsTest extends AppTestBase {

    @Test
    public void detectUriFindsALocalPathForEachKindOfUri() throws Exception {
        assertEquals("/sdcard/Download/a.pdf", FileUtils.detectUri(Uri.parse("file:///sdcard/Download/a.pdf")));
        assertEquals("/sdcard/Download/a.pdf", FileUtils.detectUri(Uri.parse("/sdcard/Download/a.pdf")));
        assertEquals("", FileUtils.detectUri(Uri.parse("https://example.com/a.pdf")));
        assertEquals("", FileUtils.detectUri(null));

        File file = new File(BPrint.context.getFilesDir(), "Nota spese.pdf");
        Files.write(file.toPath(), "%PDF".getBytes());
        File copy = new File(FileUtils.detectUri(FileProvider.getUriForFile(BPrint.context, AppConstant.FILE_PROVIDER, file)));
        assertEquals("Nota spese.pdf", copy.getName());
        // The copy sits one folder below the cache dir, not directly in it, hence the two
        // getParentFile calls.
        assertEquals(BPrint.context.getCacheDir(), copy.getParentFile().getParentFile());
        assertEquals("%PDF", new String(Files.readAllBytes(copy.toPath())));

        // Copying a file onto itself must not empty it: the length stays 4, the bytes of "%PDF".
        FileUtils.copy(copy, copy);
        assertEquals("a copy onto itself keeps the file", 4, copy.length());
    }

    @Test
    public void namesAreMadeFitForUploadAndFiles() {
        // The folder part is dropped, and each space and bracket becomes "_": "Nota spese (1)"
        // gives "Nota_spese__1_".
        assertEquals("Nota_spese__1_.pdf", FileUtils.normalizeFileName("/cache/Nota spese (1).pdf"));
        // ":", "?" and the newline are removed and the outer spaces trimmed, while the inner space
        // stays; null gives "".
        assertEquals("Pagina Home", FileUtils.cleanTextContent(" Pagina: Home?\n"));
        assertEquals("", FileUtils.cleanTextContent(null));
    }
}
