/*
 * Describes a repair job for one file as a step pipeline. buildPipeline imports the file, converts
 * it to an intermediate format and then converts it back to its own extension before exporting.
 * The step keys chain through dependsOn, so each step runs on the output of the one before it.
 */
package app.pdf;

import document.DocumentFormat;
import java.io.File;
import java.util.Locale;
import java.util.Map;
import job.CompressOptions;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import step.ConvertStep;
import step.ExportStep;
import step.ImportStep;

/**
 * Data object for fix PDF
 */
public final class FixData implements ExportRequest {

    public final File fromFile;

    public FixData(File fromFile) {
        this.fromFile = fromFile;
    }

    public final File getFromFile() {
        return fromFile;
    }

    /**
     * Builds a chain of four steps: import, convert to the intermediate format, convert back, and
     * export.
     */
    public CompressOptions buildPipeline() {
        DocumentFormat format;
        // The lowercased extension is used only to choose the intermediate format. A substring
        // test is used, so "PDF" and "pdf" both match, as does any extension that contains those
        // letters. For "report.PDF" the intermediate format is DOC; a ".docx" file goes through
        // PDF.
        String extensionLower = kotlin.io.FilesKt.getExtension(fromFile).toLowerCase(Locale.ROOT);
        if (kotlin.text.StringsKt.contains(extensionLower, "pdf", false)) {
            format = DocumentFormat.DOC;
        } else {
            format = DocumentFormat.PDF;
        }
        // Converts the file to another format and back to its own extension
        Map steps = kotlin.collections.MapsKt.mapOf(
                TuplesKt.to("import-android", new ImportStep()),
                TuplesKt.to("convert-android", new ConvertStep().setFormat(format.getExtension()).dependsOn("import-android")),
                TuplesKt.to("convert-2-android", new ConvertStep().setFormat(kotlin.io.FilesKt.getExtension(fromFile)).dependsOn("convert-android")),
                TuplesKt.to("export-android", new ExportStep().dependsOn("convert-2-android"))
        );
        return new CompressOptions(steps);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixData)) {
            return false;
        }
        FixData that = (FixData) obj;
        // Identity is the source file alone, since it is the only field.
        return Intrinsics.areEqual(this.fromFile, that.fromFile);
    }

    @Override
    public int hashCode() {
        return this.fromFile.hashCode();
    }

    @Override
    public String toString() {
        return "FixData(fromFile=" + this.fromFile + ")";
    }

}
