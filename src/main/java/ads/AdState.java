/*
 * Holds process-wide ad state in static fields: an enabled flag, one close listener and three
 * pending counters for native, banner and MREC ads. The INSTANCE accessors read and write those
 * statics directly, so every caller sees the same values. The count setters clamp at zero, and
 * hasPending reports whether any counter is above zero.
 */
package ads;

public final class AdState {
    public static boolean enabled;
    public static AdCloseListener listener;
    public static int pendingNative;
    public static int pendingBanners;
    public static int pendingMrecs;

    public static final AdState INSTANCE = new AdState();

    public final boolean isEnabled() {
        return AdState.enabled;
    }

    public final void setEnabled(boolean enabled) {
        AdState.enabled = enabled;
    }

    public final AdCloseListener getListener() {
        return AdState.listener;
    }

    public final void setListener(AdCloseListener listener) {
        AdState.listener = listener;
    }

    public final int getPendingNative() {
        return AdState.pendingNative;
    }

    /**
     * Negative counts are stored as 0, e.g. setPendingNative(-2) leaves the count at 0.
     */
    public final void setPendingNative(int count) {
        AdState.pendingNative = Math.max(0, count);
    }

    public final int getPendingBanners() {
        return AdState.pendingBanners;
    }

    public final void setPendingBanners(int count) {
        AdState.pendingBanners = Math.max(0, count);
    }

    public final int getPendingMrecs() {
        return AdState.pendingMrecs;
    }

    public final void setPendingMrecs(int count) {
        AdState.pendingMrecs = Math.max(0, count);
    }

    /**
     * True when at least one of the three counters is positive, e.g. banners 0, MRECs 0, native 1
     * gives true.
     */
    public final boolean hasPending() {
        return AdState.pendingBanners > 0 || AdState.pendingMrecs > 0 || AdState.pendingNative > 0;
    }
}
