/*
 * Holds a chosen file path and builds the organize screen for it only when invoked.
 * DevelopmentToolsActivity passes it to replaceFragment, which invokes it only if the activity is
 * not finishing or destroyed.
 */
package com.pellezo.filereader.documentedit.screens.tools;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.organize.OrganizePdfFragment;

public final class OrganizeFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final String filePath;

    public OrganizeFragmentProvider(String str) {
        super(0);
        this.filePath = str;
    }

    @Override
    public final Fragment invoke() {
        return OrganizePdfFragment.Companion.newInstance(this.filePath);
    }
}
