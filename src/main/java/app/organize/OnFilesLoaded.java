/*
 * Receives the page size and page items from a load job and passes them to the fragment. It does
 * nothing if FragmentNavigator reports the fragment unavailable.
 */
package app.organize;

import android.util.Size;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import app.pdf.PageItem;
import app.files.FragmentNavigator;

import kotlin.Unit;

public final class OnFilesLoaded extends Lambda<Unit> implements Function2<Size, List<? extends PageItem>, Unit> {
    public final OrganizePdfFragment fragment;

    public OnFilesLoaded(OrganizePdfFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Size size, List<? extends PageItem> items) {
        if (FragmentNavigator.isUnavailable(fragment)) {
            return Unit.INSTANCE;
        }
        // previewSize starts at 0x0 and is replaced only while either side is zero. For example,
        // if the first load reports 595x842, that size is kept, and later files do not change it.
        if (fragment.previewSize.getWidth() == 0 || fragment.previewSize.getHeight() == 0) {
            fragment.previewSize = size;
        }
        fragment.applyItems(items);
        return Unit.INSTANCE;
    }
}
