package app.ui;

import android.content.Context;

import com.pellezo.filereader.documenteditor.R;

import java.util.List;

/**
 * Supplies the preset color strings from the default_colors array resource. The context is held so
 * the resources can be read when a() is called.
 */
public final class DefaultColorsInitializer extends kotlin.jvm.internal.Lambda<List<? extends String>> implements kotlin.jvm.functions.Function0<List<? extends String>> {
    public final Context context;

    public DefaultColorsInitializer(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final List<String> invoke() {
        String[] stringArray = this.context.getResources().getStringArray(R.array.default_colors);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stringArray, "context.resources.getStr…y(R.array.default_colors)");
        return kotlin.collections.ArraysKt.toList(stringArray);
    }
}
