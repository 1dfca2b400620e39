/*
 * Card that inflates a file-row layout and fills its icon, title and subtitle from a File. setData
 * and setPreviewData differ only in the subtitle: a type text from FileInfo versus a formatted
 * byte size, while both take the icon from the detected file type. Child views are looked up
 * lazily on first access, and each getter throws if its id is missing from the inflated layout.
 * setRenameClickListener both makes the rename button visible and wires its click to the given
 * action.
 */
package com.pellezo.filereader.documentedit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documenteditor.R;

import app.files.FileUtils;
import app.io.FileInfo;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class CardFileView extends CardView {
    public final Lazy imageIconView$delegate = LazyKt.lazy(() -> (ImageView) findViewById(R.id.imageIcon));
    public final Lazy tvFileView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.tvTitle));
    public final Lazy tvFileTypeView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.tvDesc));
    public final Lazy btnRenameView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.btn_rename_2));

    public CardFileView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating into this card before any getter runs lets the lazy lookups find their views.
        LayoutInflater.from(context).inflate(R.layout.layout_card_file_view, this, true);
    }

    /**
     * Click body for the rename button; the clicked view is ignored and only the action runs.
     */
    public static final void setRenameClickListener$lambda$1(Function0 action, View view) {
        Intrinsics.checkNotNullParameter(action, "$action");
        action.invoke();
    }

    public final void setRenameClickListener(final Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Visibility is set here, so a card that never receives an action keeps whatever
        // visibility its layout gives the button.
        getBtnRename().setVisibility(View.VISIBLE);
        getBtnRename().setOnClickListener(view -> setRenameClickListener$lambda$1(action, view));
    }

    private final TextView getBtnRename() {
        Object value = this.btnRenameView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-btnRename>(...)");
        return (TextView) value;
    }

    private final ImageView getImageIcon() {
        Object value = this.imageIconView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-imageIcon>(...)");
        return (ImageView) value;
    }

    private final TextView getTvFile() {
        Object value = this.tvFileView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvFile>(...)");
        return (TextView) value;
    }

    private final TextView getTvFileType() {
        Object value = this.tvFileTypeView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvFileType>(...)");
        return (TextView) value;
    }

    public final void setData(File file) {
        // A null file returns early and leaves the previously shown name, subtitle and icon in
        // place.
        if (file == null) {
            return;
        }
        TextView tvFile = getTvFile();
        String name = file.getName();
        tvFile.setText(name);
        getTvFileType().setText(FileInfo.getTypeText(file));
        FileIconType detectFileType = FileUtils.detectFileType(file);
        // The icon is the detected type's iconRes, so both setters show the same icon for the same
        // file.
        getImageIcon().setImageResource(detectFileType.iconRes);
    }

    public final void setPreviewData(File file) {
        if (file == null) {
            return;
        }
        TextView tvFile = getTvFile();
        String name = file.getName();
        tvFile.setText(name);
        // File.length returns 0 for a missing file, so such a file still gets a size subtitle
        // built from 0.
        getTvFileType().setText(FileUtils.formatFileSize(file.length()));
        FileIconType detectFileType = FileUtils.detectFileType(file);
        getImageIcon().setImageResource(detectFileType.iconRes);
    }

    public final void setTextSize(float size) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is raw pixels; only the title changes,
        // not the subtitle.
        getTvFile().setTextSize(0, size);
    }
}
