/*
 * Holds a single process-wide count, starting at 0, that callers read and overwrite through the
 * shared INSTANCE.
 */
package ads;

/**
 * Processing screens started in this process.
 */
public final class LaunchCounter {
    public static final LaunchCounter INSTANCE = new LaunchCounter();

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
