/*
 * Formats page-number labels in three styles. Each style carries a string resource for its display
 * label and, except ONLY, a format resource. formatLabel turns a page index and a total into text.
 * FormatLookup does the reverse, mapping displayed label text back to its constant and defaulting
 * to ONLY.
 */
package app.pdf;

import android.content.Context;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.pellezo.filereader.documenteditor.R;

public enum PageNumberFormat {
    /**
     * ONLY has no format resource: the marker constructor's mask 2 sets formatResId to 0, and
     * formatLabel never reads it for this constant.
     */
    ONLY(R.string.page_number_only, 0, 2, null),
    PAGE_N_OF_P(R.string.page_number_n_of_p, R.string.page_number_n_of_p_format),
    PAGE_N(R.string.page_number_n, R.string.page_number_n_format);

    /**
     * Shared lookup instance that callers reach through the enum to turn label text back into a
     * constant.
     */
    public static final FormatLookup Companion = new FormatLookup(null);
    public final int labelResId;
    public final int formatResId;

    PageNumberFormat(int i, int i2) {
        this.labelResId = i;
        this.formatResId = i2;
    }

    // Bit 2 of i3 selects the default format resource (none).
    PageNumberFormat(int i, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        this(i, (i3 & 2) != 0 ? 0 : i2);
    }

    public static final PageNumberFormat[] $values() {
        return new PageNumberFormat[]{ONLY, PAGE_N_OF_P, PAGE_N};
    }

    /**
     * i is the page index and i2 the total, which only PAGE_N_OF_P uses. For index 3 of 10, ONLY
     * yields "3". The other two use their localized format, or "Page 3 of 10" and "Page 3" when
     * context is null.
     */
    public final String formatLabel(Context context, int i, int i2) {
        String str;
        switch (this) {
            case ONLY:
                str = String.valueOf(i);
                break;
            case PAGE_N_OF_P:
                if (context == null || (str = context.getString(this.formatResId, Integer.valueOf(i), Integer.valueOf(i2))) == null) {
                    str = "Page " + i + " of " + i2;
                }
                Intrinsics.checkNotNullExpressionValue(str, "context?.getString(forma\u2026: \"Page $index of $total\"");
                break;
            case PAGE_N:
                if (context == null || (str = context.getString(this.formatResId, Integer.valueOf(i))) == null) {
                    str = "Page " + i;
                }
                Intrinsics.checkNotNullExpressionValue(str, "context?.getString(format, index) ?: \"Page $index\"");
                break;
            // Reached only by a constant with no case above, so any new constant needs its own
            // branch or this call throws.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }

    public final int getLabelResId() {
        return this.labelResId;
    }

    public static final class FormatLookup {
        public FormatLookup() {
        }

        public FormatLookup(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Returns the format whose label text equals str, or ONLY when none does.
        public final PageNumberFormat fromLabel(Context context, String str) {
            PageNumberFormat found;
            Intrinsics.checkNotNullParameter(context, "context");
            // Labels are resolved in the context's current locale, so text saved under another
            // language matches nothing and yields ONLY. The scan runs in declaration order and the
            // first equal label wins; a null str never matches.
            PageNumberFormat[] values = PageNumberFormat.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    found = null;
                    break;
                }
                PageNumberFormat candidate = values[i];
                if (Intrinsics.areEqual(context.getString(candidate.getLabelResId()), str)) {
                    found = candidate;
                    break;
                }
                i++;
            }
            return found == null ? PageNumberFormat.ONLY : found;
        }
    }
}
