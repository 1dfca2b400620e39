/*
 * Holds one fixed int constant used as the logo icon reference.
 */
package app.ads3;

public final class AppIconRes {

    public static final int logoIcon = 2131165185;
}
