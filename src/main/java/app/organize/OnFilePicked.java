/*
 * Callback given to the PDF picker. It first triggers the activity's back handling to leave the
 * picker, then loads the chosen path into the organize fragment through loadFile.
 */
package app.organize;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class OnFilePicked extends Lambda<Unit> implements Function1<String, Unit> {
    public final OrganizePdfFragment fragment;

    public OnFilePicked(OrganizePdfFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(String filePath) {
        fragment.requireActivity().onBackPressed();
        fragment.loadFile(filePath);
        return Unit.INSTANCE;
    }
}
