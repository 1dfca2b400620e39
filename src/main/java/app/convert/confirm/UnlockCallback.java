/*
 * Runs when the unlock MREC closes. If the fragment's activity still exists and is not finishing,
 * it replaces the screen with the un-protect process fragment built from that fragment and the
 * entered password.
 */
package app.convert.confirm;

import android.app.Activity;

import ads.AdCloseListener;

public final class UnlockCallback implements AdCloseListener {

    public final UnlockFileFragment fragment;
    public final String password;

    public UnlockCallback(UnlockFileFragment fragment, String password) {
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    public void onAdClosed() {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        fragment.replaceFragment(new ProtectedFileFragmentProvider(fragment, password));
    }
}
