/*
 * Supplies the rate dialog's message strings as a Kotlin zero-argument function; invoke reads the
 * text_rate_app_msg string array from the captured context's resources.
 */
package app.ratedialog;

import android.content.Context;

import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class MessagesProvider extends Lambda<String[]> implements Function0<String[]> {
    public final Context context$inlined;

    public MessagesProvider(Context context) {
        super(0);
        this.context$inlined = context;
    }

    @Override
    public final String[] invoke() {
        return this.context$inlined.getResources().getStringArray(R.array.text_rate_app_msg);
    }
}
