/*
 * Provides two static helpers tied to ad state. refreshAdSession updates the stored ad session
 * through AppPrefs, but only when isMrecAllowed(false) is true. checkPremiumThen either opens the
 * premium screen, handing it the close listener, or calls the listener straight away.
 */
package app.animation;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import ads.AdCloseListener;
import ads.render.AdStateStore;

import app.files.AppPrefs;

import com.artifex.sonui.MainApp;
import com.pellezo.filereader.documenteditor.R;

/**
 * Helpers for ad state and premium gating.
 */
public final class PremiumAdsKt {

    public static void refreshAdSession(AdStateStore adStateStore) {
        Intrinsics.checkNotNullParameter(adStateStore, "<this>");
        if (adStateStore.isMrecAllowed(false)) {
            AppPrefs.updateAdSession(MainApp.getAppContext());
        }
    }

    /**
     * A null listener is allowed: when no offer is shown, it is simply not called.
     */
    public static void checkPremiumThen(Context context, AdCloseListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (AppPrefs.shouldShowPremiumOffer(context)) {
            com.pellezo.filereader.documentedit.screens.activities.PremiumActivity.start(
                    context, R.string.text_tired_ad_title, listener);
        } else {
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
