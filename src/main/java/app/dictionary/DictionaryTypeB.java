/*
 * Wraps a PDF property-list dictionary and rejects, during construction, any dictionary whose
 * /Type entry is not OCMD by throwing IllegalArgumentException after the superclass constructor
 * has stored it.
 */
package app.dictionary;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;

/**
 * Wraps a dictionary whose /Type entry must be {@link COSName#OCMD}.
 */
public class DictionaryTypeB extends PDPropertyList {

    public DictionaryTypeB(COSDictionary dict) {
        super(dict);
        COSBase type = dict.getDictionaryObject(COSName.TYPE);
        if (!type.equals(COSName.OCMD)) {
            throw new IllegalArgumentException("Provided dictionary is not of type '" + COSName.OCMD + "'");
        }
    }


}
