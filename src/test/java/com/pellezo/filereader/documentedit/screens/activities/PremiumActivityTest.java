/*
 * Starts the premium screen from a bare activity, with a title resource and a close callback. It
 * checks the title and the three feature rows, then feeds a successful purchase result through the
 * billing manager. It expects the screen to finish and the callback to have run once the activity
 * is destroyed.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.billing.BillingManager;
import purchase.PurchaseResult;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    @After
    public void tearDown() {
        // The result is set statically, so it goes back to not premium for later tests.
        BillingManager.setResult(new PurchaseResult(false));
    }

    @Test
    public void offerShowsItsTitleAndFeaturesAndClosesOnceThePurchaseMakesTheUserPremium() {
        // A one-element array lets the lambda record the call, since Java lambdas can capture only
        // effectively final locals.
        boolean[] closed = {false};
        ComponentActivity caller = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PremiumActivity.start(caller, R.string.text_tired_ad_title, () -> closed[0] = true);
        Intent started = shadowOf(caller).getNextStartedActivity();
        ActivityController<PremiumActivity> controller = Robolectric.buildActivity(PremiumActivity.class, started).setup();
        PremiumActivity activity = controller.get();
        assertEquals(activity.getString(R.string.text_tired_ad_title),
                ((TextView) activity.findViewById(R.id.tvPremiumTitle)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvFeatures)).getAdapter().getItemCount());

        // Setting the result alone finishes the activity, with no looper idling in between.
        BillingManager.setResult(new PurchaseResult(true));
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertTrue(closed[0]);
    }
}
