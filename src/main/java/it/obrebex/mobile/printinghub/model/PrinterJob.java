/*
 * Gson-mapped record of a queued document: a URI string, a display name and a printed flag, which
 * PreferenceUtils stores as a JSON list.
 */
package it.obrebex.mobile.printinghub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document waiting to be printed (an attachment), kept in the preferences until it is printed.
 */
public class PrinterJob {

    @SerializedName("file_uri")
    @Expose
    private String fileURI;

    @SerializedName("file_name")
    @Expose
    private String fileName;

    /**
     * The constructor does not set it, so a new job starts as false; Gson restores it from the
     * stored JSON.
     */
    @SerializedName("printed")
    @Expose
    private boolean printed;

    public PrinterJob(String fileURI, String fileName) {
        this.fileURI = fileURI;
        this.fileName = fileName;
    }

    public String getFileURI() {
        return fileURI;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isPrinted() {
        return printed;
    }

    public void setPrinted(boolean printed) {
        this.printed = printed;
    }
}
