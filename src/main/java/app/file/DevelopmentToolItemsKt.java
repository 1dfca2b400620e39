/*
 * Builds the list of tool entries and holds the static actions that each entry runs.
 * getDevelopmentTools creates a new list of new items on every call, and each item's callback
 * forwards to one of the static methods below. The scan and file manager actions hand off to
 * methods on MainActivity and act only when the Context is that activity. Every other action
 * passes the Context and a fixed ToolType to the shared DevelopmentToolsActivity.launcher.
 */
package app.file;

import android.content.Context;

import com.pellezo.filereader.documentedit.screens.activities.MainActivity;
import com.pellezo.filereader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.Intrinsics;

import devtools.ToolType;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DevelopmentToolItemsKt {
    /**
     * Thirteen entries, and their list positions follow this array order: scan, file manager,
     * convert, merge, split, optimize, protect, unlock, watermark, print, sign, page number,
     * organize. Adding a tool means adding an entry here together with a matching static action.
     */
    public static final List<DevelopmentToolItem> getDevelopmentTools() {
        return CollectionsKt.listOf(new DevelopmentToolItem[]{
                new DevelopmentToolItem(R.drawable.ic_create_scan_file, R.string.text_scan, (ctx) -> openScanTool(ctx)),
                new DevelopmentToolItem(R.drawable.files, R.string.text_manager_file, (ctx) -> openFileManager(ctx)),
                new DevelopmentToolItem(R.drawable.ic_convert_file, R.string.text_convert, (ctx) -> launchConvert(ctx)),
                new DevelopmentToolItem(R.drawable.ic_merge_pdf, R.string.text_merge_pdf, (ctx) -> launchMerge(ctx)),
                new DevelopmentToolItem(R.drawable.ic_split_pdf, R.string.text_split_pdf, (ctx) -> launchSplit(ctx)),
                new DevelopmentToolItem(R.drawable.ic_optimize_file, R.string.text_optimize, (ctx) -> launchOptimize(ctx)),
                new DevelopmentToolItem(R.drawable.ic_protect_file, R.string.text_protect_pdf, (ctx) -> launchProtect(ctx)),
                new DevelopmentToolItem(R.drawable.ic_unlock_file, R.string.text_unlock_pdf, (ctx) -> launchUnprotect(ctx)),
                new DevelopmentToolItem(R.drawable.ic_watermark_file, R.string.text_watermark, (ctx) -> launchWatermark(ctx)),
                new DevelopmentToolItem(R.drawable.ic_print_file, R.string.print, (ctx) -> launchPrint(ctx)),
                new DevelopmentToolItem(R.drawable.ic_sign_pdf_file, R.string.text_sign_pdf, (ctx) -> launchSign(ctx)),
                new DevelopmentToolItem(R.drawable.ic_page_number_file, R.string.text_page_number_pdf, (ctx) -> launchPageNumber(ctx)),
                new DevelopmentToolItem(R.drawable.ic_organize_pdf, R.string.text_organize_pdf, (ctx) -> launchOrganize(ctx))
        });
    }

    /**
     * Does nothing for any other Context, such as an application context or a different activity,
     * so the scan entry has no effect outside MainActivity.
     */
    public static final void openScanTool(Context ctx) {
        if (ctx instanceof MainActivity) {
            ((MainActivity) ctx).showRequestHelper();
        }
    }

    /**
     * Uses the same guard as openScanTool: the file manager entry calls refreshLifecycle on
     * MainActivity and is silently ignored for any other Context.
     */
    public static final void openFileManager(Context ctx) {
        if (ctx instanceof MainActivity) {
            ((MainActivity) ctx).refreshLifecycle();
        }
    }

    public static final void launchPrint(Context ctx) {
        // Every launch method below follows this same three-step shape and differs only in the
        // ToolType passed to start.
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        // Throws if ctx is null, so start never receives a null Context.
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        launcher.start(ctx, ToolType.PRINT);
    }

    public static final void launchSign(Context ctx) {
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        launcher.start(ctx, ToolType.SIGN);
    }

    public static final void launchPageNumber(Context ctx) {
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        launcher.start(ctx, ToolType.PAGE_NUMBER_PDF);
    }

    public static final void launchOrganize(Context ctx) {
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        launcher.start(ctx, ToolType.ORGANIZE_PDF);
    }

    public static final void launchConvert(Context ctx) {
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        launcher.start(ctx, ToolType.CONVERT);
    }

    public static final void launchMerge(Context ctx) {
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        launcher.start(ctx, ToolType.MERGE);
    }

    public static final void launchSplit(Context ctx) {
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        launcher.start(ctx, ToolType.SPLIT);
    }

    public static final void launchOptimize(Context ctx) {
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        launcher.start(ctx, ToolType.OPTIMIZE);
    }

    public static final void launchProtect(Context ctx) {
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        launcher.start(ctx, ToolType.PROTECT_PDF);
    }

    public static final void launchUnprotect(Context ctx) {
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        // The unlock entry, labelled text_unlock_pdf, maps here to UNPROTECT_PDF, and the sign
        // entry maps to SIGN. Entry labels and ToolType names do not always match, so trace an
        // entry through its static method rather than by its name.
        launcher.start(ctx, ToolType.UNPROTECT_PDF);
    }

    public static final void launchWatermark(Context ctx) {
        DevelopmentToolsActivity.Launcher launcher = DevelopmentToolsActivity.launcher;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        launcher.start(ctx, ToolType.WATERMARK);
    }
}
