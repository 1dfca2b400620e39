/*
 * Turns a Kotlin two-argument function call into a format-row click. invoke unpacks the format and
 * list position. onFormatClick then asks DefaultAppManager to open its default-app chooser for
 * that format's blank template. The position travels in a bundle under the key "position", the
 * same key DefaultReaderDialog's receiver reads.
 */
package app.ui;

import android.content.Context;

import androidx.core.os.BundleKt;

import app.animation.DefaultAppManager;
import app.files.FileUtils;
import document.DocumentFormat;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FormatClickHandler extends Lambda implements Function2 {
    public final Context context;

    public FormatClickHandler(Context context){
        // 2 is the arity reported to Kotlin, matching invoke's two parameters.
        super(2);
        this.context = context;
    }

    public final void onFormatClick(DocumentFormat formatFileType, int position) {
        Intrinsics.checkNotNullParameter(formatFileType, "formatFileType");
        DefaultAppManager manager = DefaultAppManager.INSTANCE;
        Context context = this.context;
        String findBlankTemplateName = FileUtils.getBlankTemplateName(formatFileType);
        Intrinsics.checkNotNullExpressionValue(findBlankTemplateName, "getDefaultAssetPathFromType(formatFileType)");
        manager.launchDefaultAppChooserForAsset(context, findBlankTemplateName, BundleKt.bundleOf(TuplesKt.to("position", Integer.valueOf(position))));
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The casts throw ClassCastException for anything other than a DocumentFormat and a
        // Number.
        onFormatClick((DocumentFormat) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
