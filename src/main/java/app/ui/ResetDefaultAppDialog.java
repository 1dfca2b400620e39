/*
 * Shows a bottom sheet naming the app given by packageName, with its icon and label and the file's
 * extension in the title. It offers one button that runs a caller-supplied action and one that
 * closes the dialog. Everything is built and the impression is logged in the constructor, and
 * Companion.show creates and shows an instance in one call. Each dismiss() call runs onDismiss
 * after closing, while the continue button runs onAction without dismissing.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;

import com.pellezo.filereader.documenteditor.R;

import java.io.File;
import java.util.Locale;

public final class ResetDefaultAppDialog extends Dialog implements View.OnClickListener {

    /**
     * Only the extension of its path is used, in the title.
     */
    public final Uri fileUri;
    public final String packageName;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;

    /**
     * Run by the continue button, which does not dismiss the dialog itself.
     */
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onAction;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Checks that every argument is non-null, then builds and shows a dialog.
         */
        public final void show(Context context, Uri fileUri, String packageName, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileUri, "fileUri");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(packageName, "packageName");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
            new ResetDefaultAppDialog(context, fileUri, packageName, onDismiss, action).show();
        }
    }

    @Override
    public void onClick(View v) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();

        if (id == R.id.btn_latter) {
            Analytics.logEvent("reset_default_dialog_click_dismiss");
            dismiss();

        } else if (id == R.id.btn_continue) {
            Analytics.logEvent("reset_default_dialog_click_ok");
            onAction.invoke();

        }
    }

    @Override
    public void dismiss() {
        // super.dismiss() runs first, so onDismiss sees the dialog already closed.
        super.dismiss();
        this.onDismiss.invoke();
    }

    /**
     * Returns null when the package cannot be resolved, and the image view then shows no drawable.
     */
    public final Drawable getAppIcon() {
        try {
            return getContext().getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Falls back to "Unknown" when the package is not found or its label is empty.
     */
    public final String getAppLabel() {
        String appLabel = "Unknown";
        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            String label = applicationInfo.loadLabel(packageManager).toString();
            if (label.length() != 0) {
                appLabel = label;
            }
            return appLabel;
        } catch (Exception e) {
            return appLabel;
        }
    }

    public ResetDefaultAppDialog(Context context, Uri fileUri, String packageName, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        super(context, R.style.dialog_style);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileUri, "fileUri");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(packageName, "packageName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
        this.fileUri = fileUri;
        this.packageName = packageName;
        this.onDismiss = onDismiss;
        this.onAction = action;

        setContentView(R.layout.dialog_bottom_reset_default_app);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Both buttons route through onClick, which tells them apart by id.
        findViewById(R.id.btn_latter).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imageAppIcon)).setImageDrawable(getAppIcon());
        ((TextView) findViewById(R.id.tvAppName)).setText(getAppLabel());

        // The title fills text_set_as_default_app with the upper-cased extension: a path ending in
        // "notes.docx" gives "DOCX", while a null path or a name without a dot gives "".
        // Locale.ROOT keeps the casing the same in every locale.
        TextView textView = (TextView) findViewById(R.id.tvTitle);
        Object[] objArr = new Object[1];
        String path = fileUri.getPath();
        if (path == null) {
            path = "";
        }
        String ss = kotlin.io.FilesKt.getExtension(new File(path)).toUpperCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ss, "this as java.lang.String).toUpperCase(Locale.ROOT)");
        objArr[0] = ss;


        textView.setText(context.getString(R.string.text_set_as_default_app, objArr));
        // Logged when the dialog is constructed, not when it is shown.
        Analytics.logEvent("reset_default_dialog_impression");
    }
}
