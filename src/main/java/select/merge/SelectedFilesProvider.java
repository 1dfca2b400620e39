/*
 * Deferred factory for the merge confirmation screen. It keeps the selected paths and builds
 * ConfirmMergeFilesFragment only when invoked.
 */
package select.merge;

import androidx.fragment.app.Fragment;

import app.convert.confirm.ConfirmMergeFilesFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class SelectedFilesProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final Set<String> selectedFiles;

    public SelectedFilesProvider(Set<String> set) {
        super(0);
        this.selectedFiles = set;
    }

    @Override
    public final Fragment invoke() {
        // The set is copied into a list in the set's iteration order.
        return ConfirmMergeFilesFragment.Companion.newInstance(CollectionsKt.toList(selectedFiles));
    }
}
