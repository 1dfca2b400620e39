// Stand-in for the User Messaging Platform's consent form (com.google.android.ump, not served
// here): no form is ever required, so none is built.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
