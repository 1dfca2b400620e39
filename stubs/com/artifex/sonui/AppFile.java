// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.sonui, not served by any
// registry): a local file or folder entry, under the obfuscated names the app calls.
package com.artifex.sonui;

import java.io.File;

public class AppFile {
    private final File file;

    public AppFile(File file) {
        this.file = file;
    }

    /** The entry for a child of this folder. */
    public AppFile t(String name) {
        return new AppFile(new File(file, name));
    }

    /** The entry's path. */
    public String H() {
        return file.getPath();
    }
}
