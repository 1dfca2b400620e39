/*
 * Holds one fixed int constant used as the notice title text reference.
 */
package app.ads3;

public final class NoticeStringRes {

    public static final int titleText = 2131886795;
}
