package app.ui;

import android.content.Context;

import com.pellezo.filereader.documenteditor.R;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the preset color strings from the default_colors array resource. The context is held so
 * the resources can be read when invoke() is called.
 */
public final class DefaultColorsInitializer extends Lambda<List<? extends String>> implements Function0<List<? extends String>> {
    public final Context context;

    public DefaultColorsInitializer(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final List<String> invoke() {
        String[] stringArray = this.context.getResources().getStringArray(R.array.default_colors);
        Intrinsics.checkNotNullExpressionValue(stringArray, "context.resources.getStr…y(R.array.default_colors)");
        return ArraysKt.toList(stringArray);
    }
}
