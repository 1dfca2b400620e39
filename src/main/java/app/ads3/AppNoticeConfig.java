/*
 * Immutable value describing a notice. It holds an enabled flag, title and message, two dismissal
 * flags, an optional url, an optional version cap, a show policy and an interval in milliseconds.
 * Every field is set once in the main constructor; the mask constructor and the no-argument
 * constructor fill unset fields with defaults. equals and hashCode both cover all nine fields, so
 * configs built from the same values compare and hash alike.
 */
package app.ads3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppNoticeConfig {
    /**
     * The companion has no members; only this static instance of it exists.
     */
    public static final Companion companion = new Companion(null);
    public final boolean enabled;
    public final String title;
    public final String message;
    public final boolean cancelable;
    public final boolean cancelAfterAction;
    public final String url;
    /**
     * Boxed so it can be null; hashCode counts null as 0.
     */
    public final Long maxShowAppVersionCode;
    public final String showPolicy;
    public final long showIntervalMs;

    /**
     * title and message must be non-null; url, showPolicy and the version cap may be null.
     */
    public AppNoticeConfig(boolean enabled, String title, String message, boolean cancelable, boolean cancelAfterAction, String url, Long maxShowAppVersionCode, String showPolicy, long showIntervalMs) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        this.enabled = enabled;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.cancelAfterAction = cancelAfterAction;
        this.url = url;
        this.maxShowAppVersionCode = maxShowAppVersionCode;
        this.showPolicy = showPolicy;
        this.showIntervalMs = showIntervalMs;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getCancelable() {
        return this.cancelable;
    }

    public final boolean getCancelAfterAction() {
        return this.cancelAfterAction;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Long getMaxShowAppVersionCode() {
        return this.maxShowAppVersionCode;
    }

    public final String getShowPolicy() {
        return this.showPolicy;
    }

    public final long getShowIntervalMs() {
        return this.showIntervalMs;
    }

    // Bits of mask select which arguments fall back to their defaults.
    public AppNoticeConfig(boolean enabled, String title, String message, boolean cancelable, boolean cancelAfterAction, String url, Long maxShowAppVersionCode, String showPolicy, long showIntervalMs, int mask, DefaultConstructorMarker marker) {
        // Example: mask 3 (bits 1 and 2) keeps every passed value except enabled, which becomes
        // false, and title, which becomes the update title. Mask 256 only replaces showIntervalMs
        // with 3600000, one hour. The marker argument is ignored.
        this((mask & 1) != 0 ? false : enabled, (mask & 2) != 0 ? "Please update your app" : title, (mask & 4) != 0 ? "A new update is available. Please update the app to get the latest features, improvements and bug fixes!" : message, (mask & 8) != 0 ? false : cancelable, (mask & 16) != 0 ? false : cancelAfterAction, (mask & 32) != 0 ? null : url, (mask & 64) != 0 ? null : maxShowAppVersionCode, (mask & 128) != 0 ? "interval" : showPolicy, (mask & 256) != 0 ? 3600000L : showIntervalMs);
    }

    public AppNoticeConfig() {
        // The nulls passed for title and message are replaced by defaults before the main
        // constructor's null checks run, so this constructor never throws.
        this(false, null, null, false, false, null, null, null, 0L, 511, null);
    }

    /**
     * Folds the fields in declaration order with multiplier 31. Booleans count as 1 or 0 and
     * nullable fields as 0 when null. title and message are used directly because the constructor
     * forbids null. It covers the same fields as equals, so equal configs get equal hashes.
     */
    public int hashCode() {
        int result = ((((this.enabled ? 1 : 0) * 31) + this.title.hashCode()) * 31 + this.message.hashCode()) * 31;
        result = (result + (this.cancelable ? 1 : 0)) * 31;
        result = (result + (this.cancelAfterAction ? 1 : 0)) * 31;
        String urlValue = this.url;
        result = (result + (urlValue == null ? 0 : urlValue.hashCode())) * 31;
        Long versionCode = this.maxShowAppVersionCode;
        result = (result + (versionCode == null ? 0 : versionCode.hashCode())) * 31;
        String policy = this.showPolicy;
        return (result + (policy == null ? 0 : policy.hashCode())) * 31 + Long.hashCode(this.showIntervalMs);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppNoticeConfig)) {
            return false;
        }
        AppNoticeConfig appNoticeConfig = (AppNoticeConfig) other;
        // Strings and the boxed version cap are compared with Intrinsics.areEqual, which accepts
        // nulls; primitives compare directly. Any differing field returns false.
        if (this.enabled != appNoticeConfig.enabled || !Intrinsics.areEqual(this.title, appNoticeConfig.title) || !Intrinsics.areEqual(this.message, appNoticeConfig.message) || this.cancelable != appNoticeConfig.cancelable || this.cancelAfterAction != appNoticeConfig.cancelAfterAction || !Intrinsics.areEqual(this.url, appNoticeConfig.url) || !Intrinsics.areEqual(this.maxShowAppVersionCode, appNoticeConfig.maxShowAppVersionCode) || !Intrinsics.areEqual(this.showPolicy, appNoticeConfig.showPolicy) || this.showIntervalMs != appNoticeConfig.showIntervalMs) {
            return false;
        }
        return true;
    }

    public String toString() {
        return "AppNoticeConfig(enable=" + this.enabled + ", title=" + this.title + ", message=" + this.message + ", caannceellaabbllee=" + this.cancelable + ", caannceelAfterAction=" + this.cancelAfterAction + ", url=" + this.url + ", maxShowAppVersionCode=" + this.maxShowAppVersionCode + ", showPolicy=" + this.showPolicy + ", showIntervalMs=" + this.showIntervalMs + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
