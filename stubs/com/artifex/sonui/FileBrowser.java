// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui, not served by any
// registry): the outcome of a save-location choice, a folder and a file name.
package com.artifex.sonui;

public class FileBrowser {
    private final AppFile folder;
    private final String fileName;

    public FileBrowser(AppFile folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public AppFile getFolderAppFile() {
        return folder;
    }
}
