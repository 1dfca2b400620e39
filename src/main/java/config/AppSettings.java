package config;

/**
 * App-wide ad settings held by AdManager; it has no values of its own yet.
 */
public final class AppSettings {
}
