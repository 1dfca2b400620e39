/*
 * Processing screen for organizing a PDF. It holds only an output path, read lazily from the
 * "toFilePath" argument, and a result type fixed to PDF by DefaultTypeProvider. createTaskParams
 * wraps the output file in OrganizePdfData. After processing, processFile obtains the
 * DevelopmentToolsService and releases the OrganizePdfTask stored under this screen's tool key, if
 * one exists. It then swaps in the success screen built by OrganizePdfResultAction, which reads
 * the type and output file through the static getTypeOf and getToFileOf accessors.
 */
package app.process;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;

import com.pellezo.filereader.documenteditor.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;

import app.files.FileUtils;
import app.pdf.OrganizePdfData;
import document.DocumentFormat;
import ji.developmenttools.DevelopmentToolsService;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.convert.OrganizePdfTask;

public final class OrganizePdfFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);

    /**
     * Output file. A missing bundle or key gives a File with an empty path rather than null.
     */
    public final Lazy toFileLazy = LazyKt.lazy(new Function0<File>() {
        @Override
        public final File invoke() {
            String filePath;
            Bundle arguments = OrganizePdfFragment.this.getArguments();
            if (arguments == null || (filePath = arguments.getString("toFilePath")) == null) {
                filePath = "";
            }
            return new File(filePath);
        }
    });
    /**
     * Lazy wrapper around DefaultTypeProvider, so getType and getFileType always return PDF.
     */
    public final Lazy typeLazy = LazyKt.lazy(DefaultTypeProvider.INSTANCE);


    @Override
    public void styleToolbar(MaterialToolbar materialToolbar, TextView textView) {
        Intrinsics.checkNotNullParameter(materialToolbar, "toolbar");
        // Fixed toolbar colour, passed to applyAltIntOption with true. The title view is coloured
        // only when one is supplied.
        int color = ContextCompat.getColor(requireContext(), R.color.color_toolbar_bg);
        materialToolbar.setBackgroundColor(color);
        applyAltIntOption(color, true);
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        }
    }

    /**
     * Static accessor that lets OrganizePdfResultAction read the fixed result type.
     */
    public static final DocumentFormat getTypeOf(OrganizePdfFragment fragment) {
        return fragment.getType();
    }

    /**
     * Static accessor that lets OrganizePdfResultAction read the output file.
     */
    public static final File getToFileOf(OrganizePdfFragment fragment) {
        return fragment.getToFile();
    }

    @Override
    public void processFile() {
        withDevelopmentTools(new Function1<DevelopmentToolsService, Unit>() {
            @Override 
            public Unit invoke(DevelopmentToolsService developmentToolsService) {
                onTools(developmentToolsService);
                return Unit.INSTANCE;
            }
            public final void onTools(DevelopmentToolsService developmentToolsService) {
                Intrinsics.checkNotNullParameter(developmentToolsService, "it");
                // The tool is looked up with getToolKey and cast to OrganizePdfTask. When nothing
                // is stored under that key, the release step is skipped.
                OrganizePdfTask tool = (OrganizePdfTask) developmentToolsService.getTool(OrganizePdfFragment.this.getToolKey());
                // The release runs before replaceFragment, inside the same callback.
                if (tool != null) tool.release();
                OrganizePdfFragment organizePdfFragment = OrganizePdfFragment.this;
                organizePdfFragment.replaceFragment(new OrganizePdfResultAction(organizePdfFragment));
            }
        });
    }

    /**
     * Key under which the organize task is stored in DevelopmentToolsService.
     */
    @Override
    public String getToolKey() {
        return "ORGANIZE_PDF_TOOL_KEY";
    }

    @Override
    public DocumentFormat getFileType() {
        return getType();
    }

    @Override
    public int getIconResId() {
        // Both icons come from the output file, the only file this screen holds.
        return FileUtils.detectFileType(getToFile()).iconRes2;
    }

    @Override
    public int getTabIconResId() {
        return FileUtils.detectFileType(getToFile()).iconRes2;
    }

    public final DocumentFormat getType() {
        return (DocumentFormat) typeLazy.getValue();
    }

    public final File getToFile() {
        return (File) toFileLazy.getValue();
    }

    @Override
    public String getScreenName() {
        return "ProcessOrganizePDFFragment";
    }

    @Override
    public OrganizePdfData createTaskParams() {
        return new OrganizePdfData(getToFile());
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The output path goes into the arguments bundle under the key that toFileLazy reads.
         */
        public final OrganizePdfFragment newInstance(String toFilePath) {
            Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
            OrganizePdfFragment organizePdfFragment = new OrganizePdfFragment();
            organizePdfFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("toFilePath", toFilePath)));
            return organizePdfFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
