/*
 * Lists document categories, each tied to a color, label and icon resource id, and maps file icon
 * types onto them through the nested mapper. ALL stands for every document and is the fallback for
 * any icon type without its own category.
 */
package app.file;

import androidx.annotation.StringRes;

import com.pellezo.filereader.documentedit.model.FileIconType;
import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum ProtectionType {
    ALL(R.color.color_all_document, R.string.all_documents, R.drawable.files),
    PDF(R.color.color_pdf, R.string.pdf, R.drawable.pdf),
    WORD(R.color.color_word_files, R.string.word, R.drawable.doc),
    EXCEL(R.color.color_excel, R.string.excel, R.drawable.sheets),
    PPT(R.color.color_pwd, R.string.pwd, R.drawable.slides),
    TXT(R.color.color_txt, R.string.text, R.drawable.txt),
    IMAGE(R.color.color_image, R.string.image, R.drawable.image);

    /**
     * Shared instance; fromIconType and getDefaultCategories read no fields, so one instance
     * serves every caller.
     */
    public static final FileCategoryMapper mapper = new FileCategoryMapper();
    public final int colorRes;
    public final int labelRes;
    public final int iconRes;

    ProtectionType(int colorRes, @StringRes int labelRes, int iconRes) {
        this.colorRes = colorRes;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }

    /**
     * Returns a new array in declaration order with ALL first, so callers may change it without
     * affecting others.
     */
    public static final ProtectionType[] allTypes() {
        return new ProtectionType[]{ALL, PDF, WORD, EXCEL, PPT, TXT, IMAGE};
    }

    public final int getColorRes() {
        return colorRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getLabelRes() {
        return labelRes;
    }

    public static final class FileCategoryMapper {
        public final ProtectionType fromIconType(FileIconType iconType) {
            // A null iconType throws here, before the switch runs.
            Intrinsics.checkNotNullParameter(iconType, "<this>");
            ProtectionType category;
            switch (iconType) {
                case PDF -> category = PDF;
                case DOC -> category = WORD;
                case EXCEL -> category = EXCEL;
                case PPT -> category = PPT;
                case TEXT -> category = TXT;
                case IMAGE -> category = IMAGE;
                // Any other FileIconType value falls back to ALL.
                default -> category = ALL;
            }

            return category;
        }

        public final List<ProtectionType> getDefaultCategories() {
            // Leaves out ALL and puts WORD before PDF, so this order differs from allTypes; a new
            // list is made on each call.
            return CollectionsKt.listOf(new ProtectionType[]{WORD, PDF, EXCEL, PPT, TXT, IMAGE});
        }
    }
}
