// Stand-in for Google Mobile Ads' initialisation status (play-services-ads, not served here):
// the app reads none of its members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
