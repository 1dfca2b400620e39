/*
 * Enumerates two ad networks; all() returns a new array of both constants.
 */
package ads;

/**
 * Supported ad networks.
 */
public enum AdNetwork {
    ADMOB,
    APPLOVIN,
    ;

    public static final AdNetwork[] all() {
        return new AdNetwork[]{
                ADMOB,
                APPLOVIN
        };
    }

}
