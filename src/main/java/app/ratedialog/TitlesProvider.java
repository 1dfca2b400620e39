/*
 * Supplies the rate dialog's title strings as a Kotlin zero-argument function; invoke reads the
 * text_rate_app string array from the captured context's resources.
 */
package app.ratedialog;

import android.content.Context;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class TitlesProvider extends Lambda<String[]> implements Function0<String[]> {
    public final Context context$inlined;

    public TitlesProvider(Context context) {
        super(0);
        this.context$inlined = context;
    }

    @Override
    public final String[] invoke() {
        return this.context$inlined.getResources().getStringArray(R.array.text_rate_app);
    }
}
