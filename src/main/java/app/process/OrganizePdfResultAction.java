/*
 * Factory that OrganizePdfFragment.processFile passes to replaceFragment. On each invoke, it
 * builds a ConvertSuccessFragment for the fragment's output path and its fixed PDF type, read
 * through the fragment's static accessors.
 */
package app.process;

import androidx.fragment.app.Fragment;

import fragment.convertsuccess.ConvertSuccessFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OrganizePdfResultAction extends Lambda<Fragment> implements Function0<Fragment> {

    /**
     * The organize screen whose output file and type are read each time invoke runs.
     */
    public final OrganizePdfFragment fragment;

    public OrganizePdfResultAction(OrganizePdfFragment organizePdfFragment) {
        super(0);
        this.fragment = organizePdfFragment;
    }

    @Override
    public final Fragment invoke() {
        ConvertSuccessFragment.Companion companion = ConvertSuccessFragment.Companion;
        String absolutePath = OrganizePdfFragment.getToFileOf(this.fragment).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "toFile.absolutePath");
        return companion.newInstance(absolutePath, OrganizePdfFragment.getTypeOf(fragment));
    }
}
