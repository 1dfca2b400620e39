package callbacks;

/**
 * The answer to "save your changes?" when a modified document is closed.
 */
public interface UnsavedCallback {
    /**
     * onSave keeps the changes; onDiscard closes without them.
     */
    void onSave();

    void onDiscard();
}
