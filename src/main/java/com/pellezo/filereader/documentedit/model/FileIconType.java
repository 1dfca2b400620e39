/*
 * Gives each file category its drawable resource ids: a main icon, a small icon, and for some a
 * second icon variant or a MIME type string. The adapter shows iconRes for every category except
 * images.
 */
package com.pellezo.filereader.documentedit.model;

import androidx.annotation.Keep;

import com.pellezo.filereader.documenteditor.R;

@Keep
public enum FileIconType {
    AUDIO(0, R.drawable.zui_ic_insert_drive_file),
    FOLDER(R.drawable.ic_folder_item, 0),
    WEB(R.drawable.ic_web_item, R.drawable.zui_ic_insert_drive_file),
    EXCEL(R.drawable.ic_excel_item,R.drawable.ic_excel_item, R.drawable.ic_excel_item_2),
    IMAGE(R.drawable.ic_image_item, R.drawable.ic_image_item, R.drawable.ic_image_item_2),
    PDF(R.drawable.ic_pdf_item, R.drawable.ic_pdf_item, R.drawable.ic_pdf_item_2),
    PPT(R.drawable.ic_ppt_item, R.drawable.ic_ppt_item, R.drawable.ic_ppt_item_2),
    TEXT(R.drawable.ic_text_item, R.drawable.ic_text_item, R.drawable.ic_text_item_2),
    VIDEO(0, R.drawable.zui_ic_insert_drive_file),
    DOC(R.drawable.ic_doc_item, R.drawable.ic_doc_item, R.drawable.ic_doc_item_2),
    RAR(R.drawable.ic_rar_item, R.drawable.ic_rar_item,"application/rar"),
    ZIP(R.drawable.ic_zip_item, R.drawable.ic_zip_item,"application/zip"),
    RTF(R.drawable.ic_rtf_item, R.drawable.ic_rtf_item, R.drawable.ic_rtf_item_2),
    ODT(R.drawable.ic_odt_item, R.drawable.ic_odt_item, R.drawable.ic_odt_item_2),
    OTHER(R.drawable.ic_other_item, R.drawable.zui_ic_insert_drive_file),
    ;

    /**
     * Any field the chosen constructor does not set keeps the Java default, 0 for ids and null for
     * mimetype. For example, AUDIO and VIDEO hold 0 in iconRes, FOLDER holds 0 in smallIconRes,
     * and only RAR and ZIP carry a mimetype.
     */
    public int iconRes;
    public int smallIconRes;

    public String mimetype;
    public int iconRes2;

    FileIconType(int iconRes, int smallIconRes, int iconRes2) {
        this.iconRes = iconRes;
        this.smallIconRes = smallIconRes;
        this.iconRes2 = iconRes2;
    }

    FileIconType(int iconRes, int smallIconRes) {
        this.iconRes = iconRes;
        this.smallIconRes = smallIconRes;
    }
    FileIconType(int iconRes, int smallIconRes, String mimetype) {
        this.iconRes = iconRes;
        this.smallIconRes = smallIconRes;
        this.mimetype = mimetype;
    }

    FileIconType(int iconRes, int smallIconRes, String mimetype, int iconRes2) {
        this.iconRes = iconRes;
        this.smallIconRes = smallIconRes;
        this.mimetype = mimetype;
        this.iconRes2 = iconRes2;
    }
}
