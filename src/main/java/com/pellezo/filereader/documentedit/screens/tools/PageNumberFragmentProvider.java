/*
 * Holds a chosen file path and builds the page-number screen for it only when invoked.
 * DevelopmentToolsActivity passes it to replaceFragment, which invokes it only if the activity is
 * not finishing or destroyed.
 */
package com.pellezo.filereader.documentedit.screens.tools;

import androidx.fragment.app.Fragment;

import app.convert.confirm.PageNumberFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PageNumberFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final String filePath;

    public PageNumberFragmentProvider(String str) {
        super(0);
        this.filePath = str;
    }

    @Override
    public final Fragment invoke() {
        return PageNumberFragment.FACTORY.newInstance(this.filePath);
    }
}
