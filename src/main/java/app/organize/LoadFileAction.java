/*
 * Loads a PDF into an OrganizePdfFragment through the development tools service. A null or blank
 * path gives the fragment an empty page list, unless FragmentNavigator reports the fragment
 * unavailable.
 */
package app.organize;

import android.view.View;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ji.developmenttools.DevelopmentToolsService;

import app.pdf.PageItemData;
import app.files.FragmentNavigator;

import kotlin.Unit;

public final class LoadFileAction extends Lambda<Unit> implements Function1<DevelopmentToolsService, Unit> {
    public final String filePath;
    public final OrganizePdfFragment fragment;

    public LoadFileAction(String filePath, OrganizePdfFragment fragment) {
        super(1);
        this.filePath = filePath;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(DevelopmentToolsService it) {
        Intrinsics.checkNotNullParameter(it, "it");
        String path = filePath;
        if (path == null || kotlin.text.StringsKt.isBlank(path)) {
            if (!FragmentNavigator.isUnavailable(fragment)) {
                fragment.applyItems(kotlin.collections.CollectionsKt.emptyList());
            }
        } else {
            View loading = fragment.getLoadingView();
            if (loading != null) loading.setVisibility(View.VISIBLE);
            // The path serves both as the job key and as the source for PageItemData. Results go
            // to OnFilesLoaded, and applyItems hides the loading view shown just above.
            it.registerTool(filePath, new PageItemData(filePath, new OnFilesLoaded(fragment)), new EmptyProgressListener());
        }
        return Unit.INSTANCE;
    }
}
