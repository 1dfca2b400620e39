/*
 * Computes the last value reached when stepping from start toward end.
 */
package app.util;

public final class IntProgressionKt {

    /**
     * Example: start 1, end 10, step 4 gives 10 - modDifference(10, 1, 4) = 10 - 1 = 9, the last
     * of 1, 5, 9. A zero step throws; when start is at or past end in the step's direction, end is
     * returned unchanged.
     */
    public static final int progressionLast(int start, int end, int step) {
        int last;
        if (step <= 0) {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start <= end) {
                last = end;
            } else {
                last = end + modDifference(
                        start,
                        end,
                        -step
                );
            }
        } else if (start >= end) {
            last = end;
        } else {
            last = end - modDifference(
                    end,
                    start,
                    step
            );
        }
        return last;
    }

    public static final int modDifference(int a, int b, int c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    /**
     * Floors the remainder into 0..b-1 for positive b: mod(-3, 4) first gives -3, then 1.
     */
    public static final int mod(int a, int b) {
        a %= b;
        return a >= 0 ? a : (a + b);
    }

}
