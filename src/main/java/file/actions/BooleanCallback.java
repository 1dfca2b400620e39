/*
 * Callback that reports whether an operation succeeded as a single flag.
 */
package file.actions;

public interface BooleanCallback {
    void onResult(boolean success);
}
