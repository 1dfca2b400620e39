/*
 * Lists the three intro screens, each pairing a drawable with a title and a subtitle string
 * resource, read through the getters.
 */
package app.file;

import androidx.annotation.StringRes;

import com.pellezo.filereader.documenteditor.R;

public enum IntroPage {

	INTRO_1(R.drawable.ss1, R.string.intro_2_title, R.string.intro_2_subtitle),
	INTRO_2(R.drawable.ss3, R.string.intro_3_title, R.string.intro_3_subtitle),
	INTRO_3(R.drawable.ss4, R.string.intro_4_title, R.string.intro_4_subtitle);


	/**
	 * Returns a fresh array in declaration order on each call, so a caller may change it without
	 * affecting other callers.
	 */
	public static IntroPage[] all(){
		return new IntroPage[]{INTRO_1, INTRO_2, INTRO_3};
	}

	public final int iconRes;

	@StringRes
	public final int titleRes;

	@StringRes
	public final int subtitleRes;


	IntroPage(int iconRes, @StringRes int titleRes, @StringRes int subtitleRes) {
		this.iconRes = iconRes;
		this.titleRes = titleRes;
		this.subtitleRes = subtitleRes;
    }

	public final int getIconRes() {
		return iconRes;
	}

	public final int getTitleRes() {
		return titleRes;
	}

	public final int getSubtitleRes() {
		return subtitleRes;
	}
}
