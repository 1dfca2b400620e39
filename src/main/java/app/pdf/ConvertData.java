/*
 * Holds a source file, a target file and a target format, and turns them into a three-step job of
 * import, convert and export. toTask builds a map of named steps. The convert step depends on the
 * import step, and the export step depends on the convert step, so each key must match the name
 * another step refers to. Equality, hashing and toString cover all three fields.
 */
package app.pdf;

import java.io.File;

import document.DocumentFormat;
import job.CompressOptions;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import step.ConvertStep;
import step.ExportStep;
import step.ImportStep;

public final class ConvertData implements ExportRequest {

    public final File fromFile;

    public final File toFile;

    public final DocumentFormat toFormat;

    public ConvertData(File fromFile, File toFile, DocumentFormat toFormat) {
        this.fromFile = fromFile;
        this.toFile = toFile;
        this.toFormat = toFormat;
    }

    public CompressOptions toTask() {
        // mapOf keeps insertion order. The keys "import-android" and "convert-android" are the
        // names passed to dependsOn, so renaming a key means changing the matching dependsOn
        // argument. The convert step gets the format's extension, not the format itself.
        return new CompressOptions(MapsKt.mapOf(TuplesKt.to("import-android", new ImportStep()), TuplesKt.to("convert-android", new ConvertStep().setFormat(this.toFormat.getExtension()).dependsOn("import-android")), TuplesKt.to("export-android", new ExportStep().dependsOn("convert-android"))));
    }

    public final File getFromFile() {
        return this.fromFile;
    }

    public final File getToFile() {
        return this.toFile;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConvertData)) {
            return false;
        }
        ConvertData convertData = (ConvertData) obj;
        // Intrinsics.areEqual is null-safe, so two null files compare equal here, but hashCode
        // below would still fail on them.
        if (!Intrinsics.areEqual(this.fromFile, convertData.fromFile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFile, convertData.toFile)) {
            return false;
        }
        return this.toFormat == convertData.toFormat;
    }

    @Override
    public int hashCode() {
        // Dereferences every field, so all three must be non-null before hashing. The running
        // value is multiplied by 31 before each next field is added, with int overflow wrapping.
        return (((this.fromFile.hashCode() * 31) + this.toFile.hashCode()) * 31) + this.toFormat.hashCode();
    }

    @Override
    public String toString() {
        return "ConvertData(fromFile=" + this.fromFile + ", toFile=" + this.toFile + ", toFormat=" + this.toFormat + ")";
    }
}
