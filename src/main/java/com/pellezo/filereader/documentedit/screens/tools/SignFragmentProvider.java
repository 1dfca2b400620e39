/*
 * Holds a chosen file path and builds the sign screen for it only when invoked.
 * DevelopmentToolsActivity passes it to replaceFragment, which invokes it only if the activity is
 * not finishing or destroyed.
 */
package com.pellezo.filereader.documentedit.screens.tools;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SignFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final String filePath;

    public SignFragmentProvider(String str) {
        super(0);
        this.filePath = str;
    }

    @Override
    public final Fragment invoke() {
        return com.pellezo.filereader.documentedit.screens.tools.sign.SignPDFFragment.Companion.newInstance(this.filePath);
    }
}
