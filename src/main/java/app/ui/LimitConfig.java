/*
 * Immutable value holder for a title, title style, description, watch-ad sub-description and
 * remaining time, with value-based equals, hashCode and toString over all five fields. The second
 * constructor substitutes defaults for arguments flagged in a bit mask.
 */
package app.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LimitConfig {
    public final String desc;
    public final long remainingTime;
    public final String subDescWatchAd;
    public final String title;
    public final int titleStyle;

    public LimitConfig(String title, int titleStyle, String desc, String subDescWatchAd, long remainingTime) {
        // Only the three strings are null-checked, and a null one throws here. That lets equals,
        // hashCode and toString use them without guards.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(subDescWatchAd, "subDescWatchAd");
        this.title = title;
        this.titleStyle = titleStyle;
        this.desc = desc;
        this.subDescWatchAd = subDescWatchAd;
        this.remainingTime = remainingTime;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LimitConfig)) {
            return false;
        }
        LimitConfig limitConfig = (LimitConfig) obj;
        // Two configs are equal only when all five fields match, with the strings compared by
        // value.
        if (!Intrinsics.areEqual(this.title, limitConfig.title) || this.titleStyle != limitConfig.titleStyle || !Intrinsics.areEqual(this.desc, limitConfig.desc) || !Intrinsics.areEqual(this.subDescWatchAd, limitConfig.subDescWatchAd) || this.remainingTime != limitConfig.remainingTime) {
            return false;
        }
        return true;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    public final long getRemainingTime() {
        return this.remainingTime;
    }

    @NotNull
    public final String getSubDescWatchAd() {
        return this.subDescWatchAd;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getTitleStyle() {
        return this.titleStyle;
    }

    @Override
    public int hashCode() {
        // Folds the five fields with the usual multiplier 31, in the same order equals checks
        // them, so equal configs always hash alike.
        return (((((((this.title.hashCode() * 31) + this.titleStyle) * 31) + this.desc.hashCode()) * 31) + this.subDescWatchAd.hashCode()) * 31) + Long.hashCode(this.remainingTime);
    }

    @NotNull
    @Override
    public String toString() {
        return "LimitConfig(title=" + this.title + ", titleStyle=" + this.titleStyle + ", desc=" + this.desc + ", subDescWatchAd=" + this.subDescWatchAd + ", remainingTime=" + this.remainingTime + ')';
    }

    /**
     * Mask bit 2 replaces titleStyle with 1 and bit 16 replaces remainingTime with 0; other bits
     * change nothing here. For example, mask 18 with titleStyle 5 and remainingTime 900 yields
     * titleStyle 1 and remainingTime 0.
     */
    public LimitConfig(String title, int titleStyle, String desc, String subDescWatchAd, long remainingTime, int mask, DefaultConstructorMarker marker) {
        this(title, (mask & 2) != 0 ? 1 : titleStyle, desc, subDescWatchAd, (mask & 16) != 0 ? 0 : remainingTime);
    }
}
