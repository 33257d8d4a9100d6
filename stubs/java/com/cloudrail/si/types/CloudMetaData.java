// Stand-in for the cloudrail-si library (a cloud sign-in and storage service), which no registry
// reachable here serves: a file's or folder's entry in a cloud storage.
package com.cloudrail.si.types;

public class CloudMetaData {

    private String name;
    private boolean folder;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }
}
