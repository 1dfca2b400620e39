/*
 * A vertical tile, centred horizontally, with an icon above a label and an optional file-size
 * line, all inflated from one layout. Its children are found by id on first access and then kept.
 * The constructor applies the XML attributes through the same setters that callers use later to
 * change the name, icon or size text.
 */
package com.pellezo.filereader.documentedit.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.Lambda;

import androidx.core.widget.TextViewCompat;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ToolView extends LinearLayout {
    /**
     * Each of the three lazy fields looks up its child by id on first use and keeps the result.
     */
    public final Lazy imageLazy = LazyKt.lazy(new ImageFinder());

    public final Lazy tvLazy = LazyKt.lazy(new TvFinder());

    public final Lazy fileSizeLazy = LazyKt.lazy(new FileSizeFinder());

    private FileSizeView getFileSize() {
        return (FileSizeView) fileSizeLazy.getValue();
    }

    private void setFileSizeVisible(boolean show) {
        View fileSize = getFileSize();
        fileSize.setVisibility(show ? VISIBLE : GONE);
    }

    private ImageView getImage() {
        return (ImageView) imageLazy.getValue();
    }

    private TextView getTv() {
        return (TextView) tvLazy.getValue();
    }

    public void setName(String name) {
        // A null name becomes an empty label instead of being passed on.
        getTv().setText(name != null ? name : "");
    }

    public void setName(int res) {
        // Any id of 0 or below clears the label, so 0 is treated as no name.
        if (res > 0) {
            getTv().setText(res);
        } else {
            getTv().setText("");
        }
    }

    public void setFileSize(String text) {
        getFileSize().setText(text);
    }

    private void setIconBackground(int res) {
        // Skipped for 0, so a missing attribute keeps the background set in the layout.
        if (res != 0) {
            getImage().setBackgroundResource(res);
        }
    }

    /**
     * Unlike setIconBackground, this passes the id on unchecked, 0 included.
     */
    public void setIcon(int res) {
        getImage().setImageResource(res);
    }

    private void setNameStyle(int res) {
        // Ids of 0 or below are ignored, and the label keeps the style from its layout.
        if (res <= 0) return;
        TextViewCompat.setTextAppearance(getTv(), res);
    }

    public ToolView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_tool_view, this, true);
        if (attributeSet != null) {
            // The attributes are read through R.styleable.ToolView. Without attributes, every
            // setting from the inflated layout stays as it is.
            TypedArray typedArray = context.getResources().obtainAttributes(attributeSet, R.styleable.ToolView);
            int icBg = typedArray.getResourceId(R.styleable.ToolView_iconBackground, 0);
            setIconBackground(icBg);
            int icon = typedArray.getResourceId(R.styleable.ToolView_icon, 0);
            setIcon(icon);
            String name = typedArray.getString(R.styleable.ToolView_name);
            setName(name);
            int nameStyle = typedArray.getResourceId(R.styleable.ToolView_nameStyle, 0);
            setNameStyle(nameStyle);
            // The file-size line is hidden unless showFileSize is true, whatever the layout sets.
            boolean showFileSize = typedArray.getBoolean(R.styleable.ToolView_showFileSize, false);
            setFileSizeVisible(showFileSize);
            // Recycled once all values are read, so the TypedArray can't be used after this.
            typedArray.recycle();
        }
    }

    private final class ImageFinder extends Lambda<ImageView> implements Function0<ImageView> {
        ImageFinder() {
            super(0);
        }

        @Override
        public final ImageView invoke() {
            return (ImageView) ToolView.this.findViewById(R.id.image);
        }
    }

    private final class TvFinder extends Lambda<TextView> implements Function0<TextView> {
        TvFinder() {
            super(0);
        }

        @Override
        public final TextView invoke() {
            return (TextView) ToolView.this.findViewById(R.id.tv);
        }
    }

    private final class FileSizeFinder extends Lambda<FileSizeView> implements Function0<FileSizeView> {
        FileSizeFinder() {
            super(0);
        }

        @Override
        public final FileSizeView invoke() {
            return (FileSizeView) ToolView.this.findViewById(R.id.file_size);
        }
    }
}
