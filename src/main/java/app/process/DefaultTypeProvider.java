/*
 * A zero-argument function that returns PDF on every call; OrganizePdfFragment builds typeLazy
 * from the shared INSTANCE, so its result type is always PDF.
 */
package app.process;

import document.DocumentFormat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultTypeProvider extends Lambda<DocumentFormat> implements Function0<DocumentFormat> {
    public static final DefaultTypeProvider INSTANCE = new DefaultTypeProvider();

    public DefaultTypeProvider() {
        super(0);
    }

    @Override
    public final DocumentFormat invoke() {
        return DocumentFormat.PDF;
    }
}
