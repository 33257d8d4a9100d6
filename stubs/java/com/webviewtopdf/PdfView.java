// Stand-in for the webviewtopdf library (a renderer), which no registry reachable here serves:
// it writes a one-page PDF file that holds the page's title and address, not its rendering.
package com.webviewtopdf;

import android.app.Activity;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PdfView {

    public interface Callback {
        void success(String path);

        void failure();
    }

    private PdfView() {}

    /**
     * Writes the file and calls back before returning, on the calling thread, and ignores
     * activity. The library instead renders through Android's print framework and reports later.
     */
    public static void createWebPrintJob(Activity activity, WebView webView, File folder, String fileName, Callback callback) {
        File file = new File(folder, fileName);
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create " + folder);
            }
            writePdf(file, webView.getTitle(), webView.getUrl());
            callback.success(file.getAbsolutePath());
        } catch (IOException e) {
            callback.failure();
        }
    }

    private static void writePdf(File file, String title, String url) throws IOException {
        // escape keeps every character in printable ASCII, so text.length() equals the stream's
        // byte count written as US-ASCII.
        String text = "BT /F1 14 Tf 50 780 Td (" + escape(title) + ") Tj 0 -20 Td (" + escape(url) + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
