/*
 * Carries every setting for stamping page numbers onto a PDF: source and target files, page
 * selection, label style, font, position, margins, view mode and starting number. Instances are
 * immutable. The marker constructor fills defaults by bitmask, and copy and copy$default derive
 * changed instances. equals and hashCode both cover all thirteen fields, so two requests with the
 * same settings are interchangeable as map keys.
 */
package app.pdf;

import java.io.File;
import java.io.Serializable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Being Serializable, every field type must itself serialize for an instance to be written out.
 */
public final class PageNumberPdfData implements ExportRequest, Serializable {
    public final File fromFile;
    public final File toFile;
    public final PageViewMode pageMode;
    public final PageNumberFormat textFormat;
    /**
     * Page selection as text. Null is allowed and is the default, and its format is not checked
     * here.
     */
    public final String pages;
    public final HorizontalPosition positionHorizontal;
    public final VerticalAlignment positionVertical;
    public final String fontName;
    /**
     * Colour as text, defaulting to "#000000"; it is stored without validation.
     */
    public final String fontColor;
    /**
     * Number printed on the first stamped page; defaults to 1 and is not range-checked, so zero or
     * negative values pass.
     */
    public final int firstPage;
    public final int fontSize;
    /**
     * Margins are nullable Integers, unlike fontSize, so null is a distinct value that takes part
     * in equals and hashCode.
     */
    public final Integer marginHorizontal;
    public final Integer marginVertical;

    /**
     * Six parameters are null-checked and throw on null. pages, fontColor, fontName and both
     * margins may be null and are stored as given.
     */
    public PageNumberPdfData(File fromFile, File toFile, String pages,
        PageNumberFormat textFormat, int fontSize, String fontColor, String fontName,
        VerticalAlignment positionVertical, HorizontalPosition positionHorizontal,
        Integer marginVertical, Integer marginHorizontal,
        PageViewMode pageMode, int firstPage) {
        Intrinsics.checkNotNullParameter(fromFile, "fromFile");
        Intrinsics.checkNotNullParameter(toFile, "toFile");
        Intrinsics.checkNotNullParameter(textFormat, "textFormat");
        Intrinsics.checkNotNullParameter(positionVertical, "positionVertical");
        Intrinsics.checkNotNullParameter(positionHorizontal, "positionHorizontal");
        Intrinsics.checkNotNullParameter(pageMode, "pageMode");
        this.fromFile = fromFile;
        this.toFile = toFile;
        this.pages = pages;
        this.textFormat = textFormat;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.fontName = fontName;
        this.positionVertical = positionVertical;
        this.positionHorizontal = positionHorizontal;
        this.marginVertical = marginVertical;
        this.marginHorizontal = marginHorizontal;
        this.pageMode = pageMode;
        this.firstPage = firstPage;
    }

    // Each set bit in i3 replaces the matching argument with its default value.
    public PageNumberPdfData(File file, File file2, String str, PageNumberFormat pageNumberFormat, int i, String str2, String str3, VerticalAlignment verticalAlignment, HorizontalPosition horizontalPosition, Integer num, Integer num2, PageViewMode pageViewMode, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1 and 2 have no default here, so both files are always passed through. Example:
        // mask 4 | 16 = 20 gives pages null and fontSize 20 while every other argument is kept.
        // With every default applied the result is ONLY, size 20, colour "#000000", font
        // "Helvetica" (the spelling used in PdfFontsKt.getFontNames), BOTTOM, RIGHT, margins 20
        // and 20, SINGLE and first page 1.
        this(file, file2, (i3 & 4) != 0 ? null : str, (i3 & 8) != 0 ? PageNumberFormat.ONLY : pageNumberFormat, (i3 & 16) != 0 ? 20 : i, (i3 & 32) != 0 ? "#000000" : str2, (i3 & 64) != 0 ? "Helvetica" : str3, (i3 & 128) != 0 ? VerticalAlignment.BOTTOM : verticalAlignment, (i3 & 256) != 0 ? HorizontalPosition.RIGHT : horizontalPosition, (i3 & 512) != 0 ? Integer.valueOf(20) : num, (i3 & 1024) != 0 ? Integer.valueOf(20) : num2, (i3 & 2048) != 0 ? PageViewMode.SINGLE : pageViewMode, (i3 & 4096) != 0 ? 1 : i2);
    }

    // Each set bit in i3 keeps the matching value of the given instance.
    public static PageNumberPdfData copy$default(PageNumberPdfData pageNumberPdfData, File file, File file2, String str, PageNumberFormat pageNumberFormat, int i, String str2, String str3, VerticalAlignment verticalAlignment, HorizontalPosition horizontalPosition, Integer num, Integer num2, PageViewMode pageViewMode, int i2, int i3, Object obj) {
        // One bit covers each of the thirteen fields, from 1 for fromFile up to 4096 for
        // firstPage. To change only toFile, pass every bit except 2, which is 8191 minus 2 = 8189,
        // together with the new file.
        return pageNumberPdfData.copy((i3 & 1) != 0 ? pageNumberPdfData.fromFile : file, (i3 & 2) != 0 ? pageNumberPdfData.toFile : file2, (i3 & 4) != 0 ? pageNumberPdfData.pages : str, (i3 & 8) != 0 ? pageNumberPdfData.textFormat : pageNumberFormat, (i3 & 16) != 0 ? pageNumberPdfData.fontSize : i, (i3 & 32) != 0 ? pageNumberPdfData.fontColor : str2, (i3 & 64) != 0 ? pageNumberPdfData.fontName : str3, (i3 & 128) != 0 ? pageNumberPdfData.positionVertical : verticalAlignment, (i3 & 256) != 0 ? pageNumberPdfData.positionHorizontal : horizontalPosition, (i3 & 512) != 0 ? pageNumberPdfData.marginVertical : num, (i3 & 1024) != 0 ? pageNumberPdfData.marginHorizontal : num2, (i3 & 2048) != 0 ? pageNumberPdfData.pageMode : pageViewMode, (i3 & 4096) != 0 ? pageNumberPdfData.firstPage : i2);
    }

    /**
     * Builds a new instance and leaves this one unchanged, since all fields are final; the same
     * null checks as the constructor apply.
     */
    public final PageNumberPdfData copy(File file, File file2, String pages, PageNumberFormat textFormat, int fontSize, String fontColor, String fontName, VerticalAlignment positionVertical, HorizontalPosition positionHorizontal, Integer marginVertical, Integer marginHorizontal, PageViewMode pageMode, int firstPage) {
        Intrinsics.checkNotNullParameter(file, "fromFile");
        Intrinsics.checkNotNullParameter(file2, "toFile");
        Intrinsics.checkNotNullParameter(textFormat, "textFormat");
        Intrinsics.checkNotNullParameter(positionVertical, "positionVertical");
        Intrinsics.checkNotNullParameter(positionHorizontal, "positionHorizontal");
        Intrinsics.checkNotNullParameter(pageMode, "pageMode");
        return new PageNumberPdfData(file, file2, pages, textFormat, fontSize, fontColor, fontName, positionVertical, positionHorizontal, marginVertical, marginHorizontal, pageMode, firstPage);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageNumberPdfData)) {
            return false;
        }
        PageNumberPdfData pageNumberPdfData = (PageNumberPdfData) obj;
        if (!Intrinsics.areEqual(this.fromFile, pageNumberPdfData.fromFile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFile, pageNumberPdfData.toFile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pages, pageNumberPdfData.pages)) {
            return false;
        }
        if (this.textFormat != pageNumberPdfData.textFormat) {
            return false;
        }
        if (this.fontSize != pageNumberPdfData.fontSize) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fontColor, pageNumberPdfData.fontColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fontName, pageNumberPdfData.fontName)) {
            return false;
        }
        if (this.positionVertical != pageNumberPdfData.positionVertical) {
            return false;
        }
        if (this.positionHorizontal != pageNumberPdfData.positionHorizontal) {
            return false;
        }
        if (!Intrinsics.areEqual(this.marginVertical, pageNumberPdfData.marginVertical)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.marginHorizontal, pageNumberPdfData.marginHorizontal)) {
            return false;
        }
        if (this.pageMode != pageNumberPdfData.pageMode) {
            return false;
        }
        return this.firstPage == pageNumberPdfData.firstPage;
    }

    public final int getFirstPage() {
        return this.firstPage;
    }

    public final String getFontColor() {
        return this.fontColor;
    }

    public final String getFontName() {
        return this.fontName;
    }

    public final int getFontSize() {
        return this.fontSize;
    }

    public final File getFromFile() {
        return this.fromFile;
    }

    public final Integer getMarginHorizontal() {
        return this.marginHorizontal;
    }

    public final Integer getMarginVertical() {
        return this.marginVertical;
    }

    public final PageViewMode getPageMode() {
        return this.pageMode;
    }

    public final String getPages() {
        return this.pages;
    }

    public final HorizontalPosition getPositionHorizontal() {
        return this.positionHorizontal;
    }

    public final VerticalAlignment getPositionVertical() {
        return this.positionVertical;
    }

    public final PageNumberFormat getTextFormat() {
        return this.textFormat;
    }

    public final File getToFile() {
        return this.toFile;
    }

    @Override
    public int hashCode() {
        // Folds the same thirteen fields in the same order as equals with multiplier 31, using 0
        // for each null field, so equal instances hash alike.
        int hashCode = ((this.fromFile.hashCode() * 31) + this.toFile.hashCode()) * 31;
        String str = this.pages;
        int hashCode2 = (((((hashCode + (str == null ? 0 : str.hashCode())) * 31) + this.textFormat.hashCode()) * 31) + this.fontSize) * 31;
        String str2 = this.fontColor;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.fontName;
        int hashCode4 = (((((hashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31) + this.positionVertical.hashCode()) * 31) + this.positionHorizontal.hashCode()) * 31;
        Integer num = this.marginVertical;
        int hashCode5 = (hashCode4 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.marginHorizontal;
        return ((((hashCode5 + (num2 != null ? num2.hashCode() : 0)) * 31) + this.pageMode.hashCode()) * 31) + this.firstPage;
    }

    @Override
    public String toString() {
        File file = this.fromFile;
        File file2 = this.toFile;
        String str = this.pages;
        PageNumberFormat pageNumberFormat = this.textFormat;
        int i = this.fontSize;
        String str2 = this.fontColor;
        String str3 = this.fontName;
        VerticalAlignment verticalAlignment = this.positionVertical;
        HorizontalPosition horizontalPosition = this.positionHorizontal;
        Integer num = this.marginVertical;
        Integer num2 = this.marginHorizontal;
        PageViewMode pageViewMode = this.pageMode;
        return "PageNumberPDFData(fromFile=" + file + ", toFile=" + file2 + ", pages=" + str + ", textFormat=" + pageNumberFormat + ", fontSize=" + i + ", fontColor=" + str2 + ", fontName=" + str3 + ", positionVertical=" + verticalAlignment + ", positionHorizontal=" + horizontalPosition + ", marginVertical=" + num + ", marginHorizontal=" + num2 + ", pageMode=" + pageViewMode + ", firstPage=" + this.firstPage + ")";
    }
}
