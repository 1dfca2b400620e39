// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.solib, not served by any
// registry): the document library chosen for a file type, under the obfuscated name the app calls.
package com.artifex.solib;

import android.content.Context;

public final class k_2 {
    public final String type;

    private k_2(String type) {
        this.type = type;
    }

    /** The library that opens documents of the given type (an extension such as "pdf"). */
    public static k_2 a(Context context, String type) {
        return new k_2(type);
    }
}
