package app.dictionary;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;

/**
 * Wraps a dictionary whose /Type entry must be {@link COSName#OCG}.
 * The /Name entry is exposed through {@link #getTypeName()}.
 */
public class DictionaryTypeA extends PDPropertyList {

    public DictionaryTypeA(COSDictionary dict) {
        super(dict);
        // A dictionary with no /Type entry is not handled here: the equals call needs a non-null
        // result.
        COSBase type = dict.getDictionaryObject(COSName.TYPE);
        if (!type.equals(COSName.OCG)) {
            throw new IllegalArgumentException("Provided dictionary is not of type '" + COSName.OCG + "'");
        }
    }

    /**
     * Reads the /Name entry; what comes back when it is absent depends on Dictionary.getString.
     */
    public String getTypeName() {
        return dict.getString(COSName.NAME);
    }

    @Override
    public String toString() {
        return super.toString() + " (" + getTypeName() + ")";
    }


}
