/*
 * A zero-argument function that returns PDF every time it is invoked; MergeFileFragment hands the
 * shared INSTANCE to LazyKt.lazy for its result format.
 */
package app.process;

import document.DocumentFormat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultFormatProvider extends Lambda<DocumentFormat> implements Function0<DocumentFormat> {
    public static final DefaultFormatProvider INSTANCE = new DefaultFormatProvider();

    public DefaultFormatProvider() {
        super(0);
    }

    @Override
    public final DocumentFormat invoke() {
        return DocumentFormat.PDF;
    }
}
