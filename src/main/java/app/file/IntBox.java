package app.file;

/**
 * Mutable int holder; its value can be changed through any shared reference.
 */
public class IntBox {
    public int value;

    public IntBox(int defaultValue) {
        this.value = defaultValue;
    }
}
