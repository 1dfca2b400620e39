package app.organize;

import android.view.View;

import hn.Function1;

import in.Intrinsics;
import in.Lambda;

import ji.developmenttools.DevelopmentToolsService;

import app.pdf.PageItemData;
import files.FileRepository2;

import vm.Unit;

public final class LoadFileAction extends Lambda<Unit> implements hn.Function1<DevelopmentToolsService, Unit> {
    public final String filePath;
    public final OrganizePdfFragment fragment;

    public LoadFileAction(String filePath, OrganizePdfFragment fragment) {
        super(1);
        this.filePath = filePath;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(DevelopmentToolsService it) {
        Intrinsics.g(it, "it");
        String path = filePath;
        // A null or blank path shows an empty list instead of loading, and only while the fragment
        // is available.
        if (path == null || pn.l_2.n(path)) {
            if (!FileRepository2.isUnavailable(fragment)) {
                fragment.applyItems(wm.n_2.f());
            }
        } else {
            View loading = fragment.getLoadingView();
            // The loading view is hidden again by applyItems once pages arrive.
            if (loading != null) loading.setVisibility(View.VISIBLE);
            it.loadPages(filePath, new PageItemData(filePath, new OnFilesLoaded(fragment)), new EmptyProgressListener());
        }
        return Unit.INSTANCE;
    }
}
