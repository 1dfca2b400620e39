/*
 * Lists the supported interface languages with an English name, a native name, a two-letter code
 * and a flag drawable. Both lookups scan the constants in declaration order, match the code
 * case-insensitively and fall back to English when nothing matches.
 */
package app.file;

import com.pellezo.filereader.documenteditor.R;

import java.util.Locale;

public enum Language {

	SPANISH("Spanish", "Español", "es", R.drawable.lang_spainsh),
	FRANCE("France", "France", "fr", R.drawable.lang_france),
	HINDI("Hindi", "हिंदी", "hi", R.drawable.lang_hindi),
	INDONESIAN("Indonesian", "Indonesia", "id", R.drawable.lang_indonesia),
	ITALY("Italy", "Italia", "it", R.drawable.lang_italy),
	JAPAN("Japan", "日本", "ja", R.drawable.lang_japan),
    KOREAN("Korea","한국", "ko", R.drawable.lang_korean),
	ENGLISH("English", "English", "en", R.drawable.lang_english),
	MALAY("Malay", "Melayu", "ms", R.drawable.lang_malay),
	PORTUGUESE("Portuguese", "Português", "pt", R.drawable.lang_portugues),
	VIETNAMESE("Vietnamese", "Tiếng việt", "vi",R.drawable.lang_vietnamese);


    /**
     * The Locale is built from the constant's own lower-case code, so "JA" yields a Locale for ja;
     * a null or unknown string gives Locale.ENGLISH, since equalsIgnoreCase returns false for
     * null.
     */
    public static Locale toLocale(String str) {
        for (Language lang : Language.values()) {
            if (lang.code.equalsIgnoreCase(str)) {
                 return new Locale(lang.code);
            }
        }
        return Locale.ENGLISH;
    }

	public static Language fromCode(String str) {
		for (Language lang : Language.values()) {
			if (lang.code.equalsIgnoreCase(str)) {
				return lang;
			}
		}
		return ENGLISH;
	}


	/**
	 * Same eleven constants in the same order as values(), in a new array on each call.
	 */
	public static Language[] all(){
		return new Language[]{SPANISH, FRANCE, HINDI, INDONESIAN, ITALY, JAPAN, KOREAN, ENGLISH, MALAY, PORTUGUESE, VIETNAMESE};
	}

	public int flagRes;
	public String displayName;
	public String nativeName;
	public String code;


	Language(String displayName, String nativeName, String code, int flagRes) {
		this.displayName = displayName;
		this.nativeName = nativeName;
		this.code = code;
		this.flagRes = flagRes;
    }
}
