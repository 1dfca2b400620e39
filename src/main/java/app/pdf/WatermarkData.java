/*
 * Describes a watermark to apply to one file and turns it into a job of named steps. toTask always
 * adds an import step, a watermark step that depends on it, and an export step that depends on the
 * watermark step. A second import step is added only when an image is set, and the watermark step
 * then refers to that step's name instead of the image string. The input format comes from the
 * source file's extension, lowercased. Every other setting is copied through unchanged, with null
 * meaning the caller gave no value. copy, copy$default and the masked constructor use bitmasks
 * where each bit selects one parameter.
 */
package app.pdf;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

import job.CompressOptions;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import step.ExportStep;
import step.ImportStep;
import step.WatermarkStep;

public final class WatermarkData implements ExportRequest, Serializable {

    public final File fromFile;

    public final File toFile;

    /**
     * Page selection string, passed to the watermark step as given. Null is passed through as
     * null.
     */
    public final String pages;

    public final Layer layer;

    public final String text;

    /**
     * Every Integer setting, from here down to rotation, is nullable and handed to the watermark
     * step unchanged. No range checks happen in this class.
     */
    public final Integer fontSize;

    public final Integer fontWidthPercent;

    public final String fontColor;

    public final FontName fontName;

    public final Alignment fontAlign;

    /**
     * Only tested for null. Its content never reaches the watermark step, which instead gets the
     * name "import-android-2". Any non-null value, even an empty string, adds that extra import
     * step.
     */
    public final String image;


    public final Integer imageWidth;


    public final Integer imageHeight;


    public final Integer imageWidthPercent;


    public final VerticalAlignment positionVertical;


    public final HorizontalPosition positionHorizontal;


    public final Integer marginVertical;

    public final Integer marginHorizontal;

    public final Integer opacity;

    public final Integer rotation;

    public WatermarkData(File fromFile, File toFile, String pages, Layer layer, String text, Integer fontSize, Integer fontWidthPercent, String fontColor, FontName fontName, Alignment fontAlign, String image, Integer imageWidth, Integer imageHeight, Integer imageWidthPercent, VerticalAlignment positionVertical, HorizontalPosition positionHorizontal, Integer marginVertical, Integer marginHorizontal, Integer opacity, Integer rotation) {
        this.fromFile = fromFile;
        this.toFile = toFile;
        this.pages = pages;
        this.layer = layer;
        this.text = text;
        this.fontSize = fontSize;
        this.fontWidthPercent = fontWidthPercent;
        this.fontColor = fontColor;
        this.fontName = fontName;
        this.fontAlign = fontAlign;
        this.image = image;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageWidthPercent = imageWidthPercent;
        this.positionVertical = positionVertical;
        this.positionHorizontal = positionHorizontal;
        this.marginVertical = marginVertical;
        this.marginHorizontal = marginHorizontal;
        this.opacity = opacity;
        this.rotation = rotation;
    }

    public CompressOptions toTask() {
        // The watermark step's dependency is read from this pair's key, so the key and the
        // dependency cannot drift apart.
        Pair<String, ?> importPair = TuplesKt.to("import-android", new ImportStep());
        // The watermark image, when given, is imported in its own step and referenced by that step's name.
        Pair<String, ?> imageImportPair;
        if (this.image != null) {
            imageImportPair = TuplesKt.to("import-android-2", new ImportStep());
        } else {
            imageImportPair = null;
        }
        WatermarkStep watermarkStep = new WatermarkStep();
        // Depends only on the main import step. The image import step is linked by name through
        // setImage, not through dependsOn.
        watermarkStep.dependsOn(importPair.getFirst());
        // getExtension takes the text after the last dot of the file name, or an empty string if
        // there is none. For example, "Report.PDF" gives "pdf". Locale.ROOT keeps the lowercasing
        // independent of the device language.
        String inputFormat = FilesKt.getExtension(this.fromFile).toLowerCase(Locale.ROOT);
        watermarkStep.setInputFormat(inputFormat);
        watermarkStep.setPages(this.pages);
        watermarkStep.setLayer(this.layer);
        watermarkStep.setText(this.text);
        watermarkStep.setFontSize(this.fontSize);
        watermarkStep.setFontWidthPercent(this.fontWidthPercent);
        watermarkStep.setFontColor(this.fontColor);
        watermarkStep.setFontName(this.fontName);
        watermarkStep.setFontAlign(this.fontAlign);
        // Passes the step key, not the image value. If no image is set, null is passed.
        watermarkStep.setImage(imageImportPair != null ? imageImportPair.getFirst() : null);
        watermarkStep.setImageWidth(this.imageWidth);
        watermarkStep.setImageHeight(this.imageHeight);
        watermarkStep.setImageWidthPercent(this.imageWidthPercent);
        watermarkStep.setPositionVertical(this.positionVertical);
        watermarkStep.setPositionHorizontal(this.positionHorizontal);
        watermarkStep.setMarginVertical(this.marginVertical);
        watermarkStep.setMarginHorizontal(this.marginHorizontal);
        watermarkStep.setOpacity(this.opacity);
        watermarkStep.setRotation(this.rotation);
        Pair<String, ?> watermarkPair = TuplesKt.to("watermark-android", watermarkStep);
        // The literal "watermark-android" must stay equal to the key used one line above, or the
        // export step would depend on a name that is not in the map.
        Pair<String, ?> exportPair = TuplesKt.to("export-android", new ExportStep().dependsOn("watermark-android"));
        // listOfNotNull drops the image import pair when no image is set, giving three steps
        // instead of four. toMap keeps list order. The four keys are distinct, so no entry
        // overwrites another.
        return new CompressOptions(MapsKt.toMap(CollectionsKt.listOfNotNull(importPair, imageImportPair, watermarkPair, exportPair)));
    }

    public final Alignment getFontAlign() {
        return fontAlign;
    }

    public final String getFontColor() {
        return fontColor;
    }

    public final FontName getFontName() {
        return fontName;
    }

    public final Integer getFontSize() {
        return fontSize;
    }

    public final File getFromFile() {
        return fromFile;
    }

    public final String getImage() {
        return image;
    }

    public final Layer getLayer() {
        return layer;
    }

    public final Integer getMarginHorizontal() {
        return marginHorizontal;
    }

    public final Integer getMarginVertical() {
        return marginVertical;
    }

    public final Integer getOpacity() {
        return opacity;
    }

    public final String getPages() {
        return pages;
    }

    public final HorizontalPosition getPositionHorizontal() {
        return positionHorizontal;
    }

    public final VerticalAlignment getPositionVertical() {
        return positionVertical;
    }

    public final Integer getRotation() {
        return rotation;
    }

    public final String getText() {
        return text;
    }

    public final File getToFile() {
        return toFile;
    }

    /**
     * Each set bit in i replaces one argument with null. Bit 4 is pages, bit 16 is text, and so on
     * up to bit 524288 for rotation. Bits 1 and 2 are never tested, because fromFile and toFile
     * have no default. For example, i = 20 (4 + 16) nulls pages and text and keeps the rest as
     * passed.
     */
    public WatermarkData(File file, File file2, String str, Layer layer, String str2, Integer num, Integer num2, String str3, FontName fontName, Alignment alignment, String str4, Integer num3, Integer num4, Integer num5, VerticalAlignment verticalAlignment, HorizontalPosition horizontalPosition, Integer num6, Integer num7, Integer num8, Integer num9, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(file, file2, (i & 4) != 0 ? null : str, (i & 8) != 0 ? null : layer, (i & 16) != 0 ? null : str2, (i & 32) != 0 ? null : num, (i & 64) != 0 ? null : num2, (i & 128) != 0 ? null : str3, (i & 256) != 0 ? null : fontName, (i & 512) != 0 ? null : alignment, (i & 1024) != 0 ? null : str4, (i & 2048) != 0 ? null : num3, (i & 4096) != 0 ? null : num4, (i & 8192) != 0 ? null : num5, (i & 16384) != 0 ? null : verticalAlignment, (32768 & i) != 0 ? null : horizontalPosition, (65536 & i) != 0 ? null : num6, (131072 & i) != 0 ? null : num7, (262144 & i) != 0 ? null : num8, (i & 524288) != 0 ? null : num9);
    }

    public static WatermarkData copy$default(WatermarkData watermarkData, File file, File file2, String str, Layer layer, String str2, Integer num, Integer num2, String str3, FontName fontName, Alignment alignment, String str4, Integer num3, Integer num4, Integer num5, VerticalAlignment verticalAlignment, HorizontalPosition horizontalPosition, Integer num6, Integer num7, Integer num8, Integer num9, int i, Object obj) {
        // Here bits 1 and 2 are tested too. Each set bit keeps this object's current value instead
        // of the argument. For example, i = 786431 (all 20 bits except 262144) copies every field
        // and takes only the new opacity.
        return watermarkData.copy((i & 1) != 0 ? watermarkData.fromFile : file, (i & 2) != 0 ? watermarkData.toFile : file2, (i & 4) != 0 ? watermarkData.pages : str, (i & 8) != 0 ? watermarkData.layer : layer, (i & 16) != 0 ? watermarkData.text : str2, (i & 32) != 0 ? watermarkData.fontSize : num, (i & 64) != 0 ? watermarkData.fontWidthPercent : num2, (i & 128) != 0 ? watermarkData.fontColor : str3, (i & 256) != 0 ? watermarkData.fontName : fontName, (i & 512) != 0 ? watermarkData.fontAlign : alignment, (i & 1024) != 0 ? watermarkData.image : str4, (i & 2048) != 0 ? watermarkData.imageWidth : num3, (i & 4096) != 0 ? watermarkData.imageHeight : num4, (i & 8192) != 0 ? watermarkData.imageWidthPercent : num5, (i & 16384) != 0 ? watermarkData.positionVertical : verticalAlignment, (i & 32768) != 0 ? watermarkData.positionHorizontal : horizontalPosition, (i & 65536) != 0 ? watermarkData.marginVertical : num6, (i & 131072) != 0 ? watermarkData.marginHorizontal : num7, (i & 262144) != 0 ? watermarkData.opacity : num8, (i & 524288) != 0 ? watermarkData.rotation : num9);
    }

    /**
     * Builds a fresh instance. Fields that are not replaced share the same references as the
     * original.
     */
    public final WatermarkData copy(File fromFile, File toFile, String pages, Layer layer, String text, Integer fontSize, Integer fontWidthPercent, String fontColor, FontName fontName, Alignment fontAlign, String image, Integer imageWidth, Integer imageHeight, Integer imageWidthPercent, VerticalAlignment positionVertical, HorizontalPosition positionHorizontal, Integer marginVertical, Integer marginHorizontal, Integer opacity, Integer rotation) {
        return new WatermarkData(fromFile, toFile, pages, layer, text, fontSize, fontWidthPercent, fontColor, fontName, fontAlign, image, imageWidth, imageHeight, imageWidthPercent, positionVertical, positionHorizontal, marginVertical, marginHorizontal, opacity, rotation);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatermarkData)) {
            return false;
        }
        WatermarkData watermarkData = (WatermarkData) obj;
        // Compares all 20 fields in declaration order. Enum fields use reference comparison; the
        // rest use null-safe areEqual. The first difference ends the check.
        if (!Intrinsics.areEqual(this.fromFile, watermarkData.fromFile) || !Intrinsics.areEqual(this.toFile, watermarkData.toFile) || !Intrinsics.areEqual(this.pages, watermarkData.pages) || this.layer != watermarkData.layer || !Intrinsics.areEqual(this.text, watermarkData.text) || !Intrinsics.areEqual(this.fontSize, watermarkData.fontSize) || !Intrinsics.areEqual(this.fontWidthPercent, watermarkData.fontWidthPercent) || !Intrinsics.areEqual(this.fontColor, watermarkData.fontColor) || this.fontName != watermarkData.fontName || this.fontAlign != watermarkData.fontAlign || !Intrinsics.areEqual(this.image, watermarkData.image) || !Intrinsics.areEqual(this.imageWidth, watermarkData.imageWidth) || !Intrinsics.areEqual(this.imageHeight, watermarkData.imageHeight) || !Intrinsics.areEqual(this.imageWidthPercent, watermarkData.imageWidthPercent) || this.positionVertical != watermarkData.positionVertical || this.positionHorizontal != watermarkData.positionHorizontal || !Intrinsics.areEqual(this.marginVertical, watermarkData.marginVertical) || !Intrinsics.areEqual(this.marginHorizontal, watermarkData.marginHorizontal) || !Intrinsics.areEqual(this.opacity, watermarkData.opacity) || !Intrinsics.areEqual(this.rotation, watermarkData.rotation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // fromFile and toFile are dereferenced directly, so they must be non-null. Each nullable
        // field below adds 0 when null. The running value is multiplied by 31 before each next
        // field, with int overflow wrapping.
        int hashCode = ((this.fromFile.hashCode() * 31) + this.toFile.hashCode()) * 31;
        String str = this.pages;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        Layer layer = this.layer;
        int hashCode3 = (hashCode2 + (layer == null ? 0 : layer.hashCode())) * 31;
        String str2 = this.text;
        int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        Integer num = this.fontSize;
        int hashCode5 = (hashCode4 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.fontWidthPercent;
        int hashCode6 = (hashCode5 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str3 = this.fontColor;
        int hashCode7 = (hashCode6 + (str3 == null ? 0 : str3.hashCode())) * 31;
        FontName fontName = this.fontName;
        int hashCode8 = (hashCode7 + (fontName == null ? 0 : fontName.hashCode())) * 31;
        Alignment alignment = this.fontAlign;
        int hashCode9 = (hashCode8 + (alignment == null ? 0 : alignment.hashCode())) * 31;
        String str4 = this.image;
        int hashCode10 = (hashCode9 + (str4 == null ? 0 : str4.hashCode())) * 31;
        Integer num3 = this.imageWidth;
        int hashCode11 = (hashCode10 + (num3 == null ? 0 : num3.hashCode())) * 31;
        Integer num4 = this.imageHeight;
        int hashCode12 = (hashCode11 + (num4 == null ? 0 : num4.hashCode())) * 31;
        Integer num5 = this.imageWidthPercent;
        int hashCode13 = (hashCode12 + (num5 == null ? 0 : num5.hashCode())) * 31;
        VerticalAlignment verticalAlignment = this.positionVertical;
        int hashCode14 = (hashCode13 + (verticalAlignment == null ? 0 : verticalAlignment.hashCode())) * 31;
        HorizontalPosition horizontalPosition = this.positionHorizontal;
        int hashCode15 = (hashCode14 + (horizontalPosition == null ? 0 : horizontalPosition.hashCode())) * 31;
        Integer num6 = this.marginVertical;
        int hashCode16 = (hashCode15 + (num6 == null ? 0 : num6.hashCode())) * 31;
        Integer num7 = this.marginHorizontal;
        int hashCode17 = (hashCode16 + (num7 == null ? 0 : num7.hashCode())) * 31;
        Integer num8 = this.opacity;
        int hashCode18 = (hashCode17 + (num8 == null ? 0 : num8.hashCode())) * 31;
        Integer num9 = this.rotation;
        return hashCode18 + (num9 != null ? num9.hashCode() : 0);
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as "null", and prints files through
        // File.toString, which gives their paths.
        return "WatermarkData(fromFile=" + this.fromFile + ", toFile=" + this.toFile + ", pages=" + this.pages + ", layer=" + this.layer + ", text=" + this.text + ", fontSize=" + this.fontSize + ", fontWidthPercent=" + this.fontWidthPercent + ", fontColor=" + this.fontColor + ", fontName=" + this.fontName + ", fontAlign=" + this.fontAlign + ", image=" + this.image + ", imageWidth=" + this.imageWidth + ", imageHeight=" + this.imageHeight + ", imageWidthPercent=" + this.imageWidthPercent + ", positionVertical=" + this.positionVertical + ", positionHorizontal=" + this.positionHorizontal + ", marginVertical=" + this.marginVertical + ", marginHorizontal=" + this.marginHorizontal + ", opacity=" + this.opacity + ", rotation=" + this.rotation + ")";
    }
}
