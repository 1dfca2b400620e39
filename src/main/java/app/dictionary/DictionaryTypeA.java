package app.dictionary;

import objects.Dictionary;
import objects.DictionaryObject;
import objects.Name;
import base.DictionaryBase;

/**
 * Wraps a dictionary whose /Type entry must be {@link Name#DICTIONARY_A}.
 * The /Name entry is exposed through {@link #getTypeName()}.
 */
public class DictionaryTypeA extends DictionaryBase {

    public DictionaryTypeA(Dictionary dict) {
        super(dict);
        // A dictionary with no /Type entry is not handled here: the equals call needs a non-null
        // result.
        DictionaryObject type = dict.get(Name.TYPE);
        if (!type.equals(Name.DICTIONARY_A)) {
            throw new IllegalArgumentException("Provided dictionary is not of type '" + Name.DICTIONARY_A + "'");
        }
    }

    /**
     * Reads the /Name entry; what comes back when it is absent depends on Dictionary.getString.
     */
    public String getTypeName() {
        return dictionary.getString(Name.NAME);
    }

    @Override
    public String toString() {
        return super.toString() + " (" + getTypeName() + ")";
    }


}
