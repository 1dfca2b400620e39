package app.file;

/**
 * Three sort keys; allOrders returns a new array in declaration order.
 */
public enum SortType {
    NAME,
    TIME,
    SIZE;

    public static SortType[] allOrders() {
        return new SortType[]{NAME, TIME, SIZE};
    }
}
