/*
 * Holds one process-wide int, starting at 0, that is read and replaced only through the shared
 * INSTANCE.
 */
package ads.render;

/**
 * Banner clicks in this process.
 */
public final class ClickCounter {
    public static final ClickCounter INSTANCE = new ClickCounter();

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
