/*
 * Robolectric test that starts the splash screen with an empty intent and no opened file, lets its
 * delays run out on the main looper, and checks that the next screen it starts is the language
 * choice.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void firstLaunchWithoutFileRoutesToLanguageChoice() {
        ShadowEnvironment.addExternalDir("storage");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Ten seconds of simulated main-looper time lets any delayed splash step fire;
        // getNextStartedActivity returns null if nothing was started, and the next line would then
        // throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
    }
}
