/*
 * Holds one fixed int constant used as the OK button text reference.
 */
package app.ads3;

public final class ButtonStringRes {

    public static final int okButtonText = 2131952239;
}
