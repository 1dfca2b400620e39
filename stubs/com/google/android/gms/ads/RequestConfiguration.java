// Stand-in for Google Mobile Ads' request configuration (play-services-ads, not served here):
// every placeholder ad is a test ad, so the test device ids are not kept.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
