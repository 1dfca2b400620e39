// Stand-in for Google's User Messaging Platform (com.google.android.ump, not served here): no
// consent form is required, so none can be loaded.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onFailed) {
        onFailed.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form can be built."));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
