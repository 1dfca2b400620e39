// Stand-in for Google Mobile Ads' video options (play-services-ads, not served here): the
// placeholder ads have no video, so the options are not kept.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
