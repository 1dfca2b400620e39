package app.organize;

import hn.Function1;

import in.Lambda;

import app.pdf.PaperPageItem;
import app.pages.PageOrganizeAdapter;

import vm.Unit;

import wm.m_2;

public final class OnItemPicked extends Lambda<Unit> implements hn.Function1<PaperPageItem, Unit> {
    public final OrganizePdfFragment fragment;

    public OnItemPicked(OrganizePdfFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(PaperPageItem item) {
        PageOrganizeAdapter adp = fragment.adapter;
        if (adp != null) {
            // Selection is cleared first; the blank page is then inserted at the front.
            adp.deselectAll();
            adp.addItems(0, m_2.d(item));
        }
        return Unit.INSTANCE;
    }
}
