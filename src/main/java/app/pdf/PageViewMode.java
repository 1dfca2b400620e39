package app.pdf;

import android.content.Context;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.pellezo.filereader.documenteditor.R;

/**
 * Page view mode
 */
public enum PageViewMode {
    SINGLE(R.string.single),
    FACING(R.string.double_page);

    public static final Companion Companion = new Companion(null);
    public final int titleRes;

    /**
     * Page view mode
     *
     * @param titleRes Title resource id
     */
    PageViewMode(int titleRes) {
        this.titleRes = titleRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public static final class Companion {

        /**
         * Find page view mode by title
         *
         * @param context Context
         * @param title   Title
         * @return Page view mode
         */
        public final PageViewMode findByTitle(Context context, String title) {
            for (PageViewMode mode : PageViewMode.values()) {
                // Titles are compared as localized strings, so the given title must come from the
                // same locale as the context. A non-positive titleRes matches only an empty title.
                String titleString = mode.getTitleRes() > 0 ? context.getString(mode.getTitleRes()) : "";
                if (Intrinsics.areEqual(titleString, title)) {
                    return mode;
                }
            }
            // When nothing matches, including a null title, the result is SINGLE.
            return PageViewMode.SINGLE;
        }

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final PageViewMode[] all() {
        return new PageViewMode[]{SINGLE, FACING};
    }
}
