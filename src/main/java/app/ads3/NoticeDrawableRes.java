/*
 * Holds four fixed int constants used as icon references for the notice.
 */
package app.ads3;

public final class NoticeDrawableRes {

    public static final int firstIcon = 2131230942;

    public static final int secondIcon = 2131230943;

    public static final int thirdIcon = 2131231883;

    public static final int fourthIcon = 2131232211;
}
