/*
 * Shows a progress indicator until the first setText call, which puts the given string in the text
 * view and hides the indicator. The constructor inflates the layout, and two lazily found children
 * back those calls.
 */
package com.pellezo.filereader.documentedit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FileSizeView extends FrameLayout {
    /**
     * Both children are looked up on first use and cached; they exist only after the constructor's
     * inflate.
     */
    public final Lazy textView = LazyKt.lazy(new TextFinder());
    public final Lazy progressView = LazyKt.lazy(new ProgressFinder());

    final class ProgressFinder extends Lambda<View> implements Function0<View> {
        public ProgressFinder() {
            super(0);
        }


        public final View invoke() {
            return FileSizeView.this.findViewById(R.id.progress);
        }
    }

    final class TextFinder extends Lambda<TextView> implements Function0<TextView> {
        public TextFinder() {
            super(0);
        }


        public final TextView invoke() {
            return (TextView) FileSizeView
                    .this
                    .findViewById(R.id.tv);
        }
    }

    public FileSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.layout_file_size_view, this, true);
    }

    private final View getProgress() {
        return (View) this.progressView.getValue();
    }

    private final TextView getTextView() {
        return (TextView) this.textView.getValue();
    }

    /**
     * Once hidden, the progress indicator is never shown again by this class.
     */
    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        getTextView().setText(text);
        getProgress().setVisibility(View.GONE);
    }
}
