package app.dictionary;

import objects.Dictionary;
import objects.DictionaryObject;
import objects.Name;
import base.DictionaryBase;

/**
 * Wraps a dictionary whose /Type entry must be {@link Name#DICTIONARY_B}.
 */
public class DictionaryTypeB extends DictionaryBase {

    public DictionaryTypeB(Dictionary dict) {
        super(dict);
        // The /Type entry must be present, because equals is called on whatever get returns.
        DictionaryObject type = dict.get(Name.TYPE);
        if (!type.equals(Name.DICTIONARY_B)) {
            throw new IllegalArgumentException("Provided dictionary is not of type '" + Name.DICTIONARY_B + "'");
        }
    }


}
