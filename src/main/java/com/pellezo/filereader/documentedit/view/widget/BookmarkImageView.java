/*
 * Image view that keeps a bookmarked flag and shows the active or the inactive bookmark drawable
 * to match it.
 */
package com.pellezo.filereader.documentedit.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pellezo.filereader.documenteditor.R;

public class BookmarkImageView extends AppCompatImageView {
    public boolean bookmarked = false;

    public BookmarkImageView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initBookmarkView();
    }

    /**
     * Only this setter changes the drawable; the field's initial false sets no image, so callers
     * call it once to show the icon.
     */
    public void setBookmark(boolean bookmarked) {
        this.bookmarked = bookmarked;
        int resourceId = bookmarked ? R.drawable.ic_bookmark_active : R.drawable.ic_bookmark_none;
        setImageResource(resourceId);
    }

    public final void initBookmarkView() {
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

}
