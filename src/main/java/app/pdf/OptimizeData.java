/*
 * Describes compressing one file as a three-step pipeline: import, compress and export.
 * buildPipeline copies the input type, optional profile and quality into the compress step. A
 * second constructor with a bit mask supplies defaults for profile and quality when they are
 * omitted.
 */
package app.pdf;

import document.DocumentFormat;
import java.io.File;
import java.util.Locale;
import java.util.Map;
import job.CompressOptions;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import step.CompressStep;
import step.ExportStep;
import step.ImportStep;

/**
 * Data object for optimize PDF file
 */
public final class OptimizeData implements ExportRequest {

    public final File fromFile;
    public final File toFile;
    public final DocumentFormat inputType;
    /**
     * Optional output profile; null is passed through to the compress step and hashes as 0.
     */
    public final OutputProfile profile;
    /**
     * Compression level handed unchanged to the compress step; it defaults to 75 through the
     * masked constructor.
     */
    public final int quality;

    /**
     * Empty holder object with no members of its own.
     */
    public static final Companion Companion = new Companion(null);

    public OptimizeData(File fromFile, File toFile, DocumentFormat inputType, OutputProfile profile, int quality) {
        this.fromFile = fromFile;
        this.toFile = toFile;
        this.inputType = inputType;
        this.profile = profile;
        this.quality = quality;
    }

    public final File getFromFile() {
        return fromFile;
    }

    public final File getToFile() {
        return toFile;
    }

    /**
     * The compress step names "import-android" as its dependency, and export names the compress
     * step, so the three map entries form one chain.
     */
    public CompressOptions buildPipeline() {
        CompressStep compressStep = new CompressStep();
        compressStep.dependsOn("import-android");
        // The extension is lowercased, so "Scan.JPG" gives the input type "jpg".
        String extension = kotlin.io.FilesKt.getExtension(this.fromFile).toLowerCase(Locale.ROOT);
        // Falls back to the declared input type when the file has no extension
        compressStep.setInputType(extension.length() == 0 ? this.inputType.getExtension() : extension);
        OutputProfile profile = this.profile;
        // A missing profile becomes a null profile value on the step rather than a default.
        compressStep.setProfile(profile != null ? profile.getValue() : null);
        compressStep.setQuality(this.quality);
        Map map = kotlin.collections.MapsKt.mapOf(
                TuplesKt.to("import-android", new ImportStep()),
                TuplesKt.to("compress-android", compressStep),
                TuplesKt.to("export-android", new ExportStep().dependsOn("compress-android"))
        );
        return new CompressOptions(map);
    }

    public static final class Companion {

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Bit 8 of the mask drops the profile to null and bit 16 replaces the quality with 75. A mask
     * of 24 applies both defaults, and a mask of 0 keeps every argument.
     */
    public OptimizeData(File fromFile, File toFile, DocumentFormat inputType, OutputProfile profile, int quality, int mask, DefaultConstructorMarker marker) {
        this(fromFile, toFile, inputType, (mask & 8) != 0 ? null : profile, (mask & 16) != 0 ? 75 : quality);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OptimizeData)) {
            return false;
        }
        OptimizeData that = (OptimizeData) obj;
        if (!Intrinsics.areEqual(this.fromFile, that.fromFile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFile, that.toFile)) {
            return false;
        }
        if (this.inputType != that.inputType) {
            return false;
        }
        // The profile is compared by reference, which also treats two null profiles as equal.
        if (this.profile != that.profile) {
            return false;
        }
        return this.quality == that.quality;
    }

    @Override
    public int hashCode() {
        // The fields are combined with multiplier 31 in declaration order, and the profile is
        // added null-safely before quality.
        int result = ((this.fromFile.hashCode() * 31 + this.toFile.hashCode()) * 31 + this.inputType.hashCode()) * 31;
        OutputProfile profile = this.profile;
        return (result + (profile == null ? 0 : profile.hashCode())) * 31 + this.quality;
    }

    @Override
    public String toString() {
        return "OptimizeData(fromFile=" + this.fromFile + ", toFile=" + this.toFile + ", inputType=" + this.inputType + ", profile=" + this.profile + ", quality=" + this.quality + ")";
    }

}
