/*
 * Callback from AddBlankPageFragment. When a page item is picked, it clears the adapter's
 * selection and inserts the item at position 0. It does nothing if no load has created the adapter
 * yet.
 */
package app.organize;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.pdf.PaperPageItem;
import app.pages.PageOrganizeAdapter;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class OnItemPicked extends Lambda<Unit> implements Function1<PaperPageItem, Unit> {
    public final OrganizePdfFragment fragment;

    public OnItemPicked(OrganizePdfFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(PaperPageItem item) {
        PageOrganizeAdapter adp = fragment.adapter;
        if (adp != null) {
            adp.deselectAll();
            adp.addItems(0, CollectionsKt.listOf(item));
        }
        return Unit.INSTANCE;
    }
}
