/*
 * Holds a copy of the page bitmaps and one set of marked page indexes, used either as the current
 * page or as the checked pages, depending on which listener the constructor got. Taps go through
 * the row's click handler into selectPage, which updates the set, rebinds every row and, in
 * selection mode, sends the listener a copy. setPages keeps only the indexes still inside the new
 * page count.
 */
package app.pages;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Page thumbnails of a PDF. Built with a page listener, a tap reports the page's index and marks
 * it as the current page; built with a selection listener, a tap checks or unchecks the page (only
 * one at a time when single) and the listener gets the checked indexes. With no listener the list
 * only shows the pages.
 */
public class PagesAdapter extends RecyclerView.Adapter<PagesAdapter.PageHolder> {
    private final List<Bitmap> pages = new ArrayList<>();
    /**
     * Only matters with a selection listener: checking a new page then clears the others.
     */
    private final boolean single;
    private final Function1<Integer, Unit> onPageClick;
    private final Function1<Set<Integer>, Unit> onSelectionChanged;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public PagesAdapter(List<Bitmap> pages) {
        this(pages, null, false, null);
    }

    public PagesAdapter(List<Bitmap> pages, Function1<Integer, Unit> onPageClick) {
        this(pages, onPageClick, false, null);
    }

    public PagesAdapter(List<Bitmap> pages, boolean single, Function1<Set<Integer>, Unit> onSelectionChanged) {
        this(pages, null, single, onSelectionChanged);
    }

    /**
     * Every public constructor ends here; each passes null for at least one of the two listeners,
     * so at most one is set.
     */
    private PagesAdapter(List<Bitmap> pages, Function1<Integer, Unit> onPageClick, boolean single, Function1<Set<Integer>, Unit> onSelectionChanged) {
        this.pages.addAll(pages);
        this.onPageClick = onPageClick;
        this.single = single;
        this.onSelectionChanged = onSelectionChanged;
    }

    public void setPages(List<Bitmap> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        // Indexes beyond the new page count are dropped: with {2, 7} marked and 5 new pages, {2}
        // is left.
        selected.retainAll(indexes());
        notifyDataSetChanged();
    }

    public Set<Integer> getSelectedPages() {
        return new LinkedHashSet<>(selected);
    }

    public void selectAll() {
        // Does nothing in page mode, show-only mode or single selection, where checking every page
        // would break the one-page rule.
        if (onSelectionChanged == null || single) return;
        selected.addAll(indexes());
        notifyDataSetChanged();
        onSelectionChanged.invoke(getSelectedPages());
    }

    public void selectPage(int page) {
        if (onSelectionChanged == null) {
            // Without a selection listener only the current page is marked.
            selected.clear();
            selected.add(page);
            notifyDataSetChanged();
            return;
        }
        // Toggle in selection mode; with single true, checking page 5 while {3} is checked leaves
        // {5}, and tapping 5 again leaves no page checked.
        if (!selected.remove(page)) {
            if (single) selected.clear();
            selected.add(page);
        }
        // Every row is rebound because in single mode the previously checked row changes too.
        notifyDataSetChanged();
        onSelectionChanged.invoke(getSelectedPages());
    }

    private List<Integer> indexes() {
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) all.add(i);
        return all;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        image.setAdjustViewBounds(true);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckBox check = new CheckBox(parent.getContext());
        check.setClickable(false);
        frame.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return new PageHolder(frame, image, check);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        holder.image.setImageBitmap(pages.get(position));
        // The check box is hidden only in show-only mode; in page mode it marks the current page.
        holder.check.setVisibility(onSelectionChanged != null || onPageClick != null ? android.view.View.VISIBLE : android.view.View.GONE);
        holder.check.setChecked(selected.contains(position));
        holder.itemView.setOnClickListener(v -> {
            int page = holder.getBindingAdapterPosition();
            if (page == RecyclerView.NO_POSITION) return;
            // The page listener hears the tap before the page is marked as current.
            if (onPageClick != null) onPageClick.invoke(page);
            selectPage(page);
        });
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        PageHolder(FrameLayout itemView, ImageView image, CheckBox check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }
}
