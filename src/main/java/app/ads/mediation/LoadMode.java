/*
 * Declares the two load mode constants, Sequential and Parallel.
 */
package app.ads.mediation;

public enum LoadMode {
    Sequential,
    Parallel;
}
