// Stand-in for the User Messaging Platform's consent information (com.google.android.ump, not
// served here): an update succeeds at once with consent not required, so ads may be requested.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    private int consentStatus = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // The failure listener is never called here; the UMP SDK calls it when an update fails.
        consentStatus = ConsentStatus.NOT_REQUIRED;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
