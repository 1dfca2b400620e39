/*
 * Shows an ad through a NativeInterstitialController on a screen of its own and reports back when
 * it closes. Launcher.start counts the launch, puts the controller, both configs and the close
 * callback into static fields, then starts the activity, so those fields must be set before
 * onCreate runs. onCreate marks the screen ready only when all four are present. The first
 * onResume after that hands showInterstitial to runTask, and the close listener finishes the
 * screen and then calls the stored callback. onDestroy nulls all four fields.
 */
package go.app.activity;

import app.ads.controllers.NativeInterstitialController;

import ads.AdCloseListener;

import config.AdConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import adconfig.InterstitialConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

import base.BaseActivity;

import placement.AdPlacement;

import ads.LaunchCounter;

public final class FullScrNaProcessingActivity extends BaseActivity {
   /**
    * Shared launcher; the marker overload only forwards to the no-argument constructor, so passing
    * null for the marker is fine.
    */
   public static final Launcher launcher = new Launcher((DefaultConstructorMarker)null);
   /**
    * Static hand-off slots filled by Launcher.start and read in onCreate and onResume; one value
    * is held per process, so a later start overwrites an earlier one.
    */
   public static NativeInterstitialController nativeInterWrapper;
   public static AdConfig spamConfig;
   public static InterstitialConfig interstitialConfig;
   public static AdCloseListener finishCallback;
   /**
    * Set only by a complete onCreate and cleared on the first onResume, so onResume starts the ad
    * at most once per instance.
    */
   public boolean ready;
   public Map<Integer, View> views = new LinkedHashMap<>();

   public FullScrNaProcessingActivity() {
      super(AdPlacement.FULL_SCR_NA_PROCESSING);
   }

   public static final AdCloseListener getFinishCallback() {
      return finishCallback;
   }

   public static final void setFinishCallback(AdCloseListener callback) {
      finishCallback = callback;
   }

   public static final void setInterstitialConfig(InterstitialConfig config) {
      interstitialConfig = config;
   }

   public static final void setNativeInterWrapper(NativeInterstitialController wrapper) {
      nativeInterWrapper = wrapper;
   }

   public static final void setSpamConfig(AdConfig config) {
      spamConfig = config;
   }

   // Closes at once when the launcher did not hand over all ad objects.
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (nativeInterWrapper == null) {
         this.finish();
      } else if (spamConfig == null) {
         this.finish();
      } else if (interstitialConfig == null) {
         this.finish();
      } else if (finishCallback == null) {
         this.finish();
      } else {
         this.ready = true;
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Dropping the references means a later launch that skips start finishes at once in
      // onCreate.
      nativeInterWrapper = null;
      spamConfig = null;
      interstitialConfig = null;
      finishCallback = null;
   }

   @Override
   public void onResume() {
      super.onResume();
      if (this.ready) {
         this.ready = false;
         // The public setters can change the fields after onCreate, so each one is read into a
         // local and null-checked again; the callback is checked where it is used.
         NativeInterstitialController wrapper = nativeInterWrapper;
         if (wrapper == null) {
            this.finish();
         } else {
            AdConfig spam = spamConfig;
            if (spam == null) {
               this.finish();
            } else {
               InterstitialConfig config = interstitialConfig;
               if (config == null) {
                  this.finish();
               } else {
                  FullScrNaProcessingActivity activity = this;
                  activity.runTask(() -> showInterstitial(activity, wrapper, config, spam));
               }
            }
         }
      }
   }

   public static final void showInterstitial(FullScrNaProcessingActivity activity, NativeInterstitialController wrapper, InterstitialConfig config, AdConfig spam) {
      // On a finishing or destroyed activity no ad is shown, but the callback still runs so the
      // caller's flow goes on.
      if (!activity.isFinishing() && !activity.isDestroyed()) {
         Lifecycle lifecycle = activity.getLifecycle();
         wrapper.show2(activity, lifecycle, new AdCloseListener() {
            @Override
            public void onAdClosed() {
               activity.finish();
               // The callback is read when the ad closes, so it is skipped if it has been cleared
               // by then.
               AdCloseListener callback = getFinishCallback();
               if (callback != null) {
                  callback.onAdClosed();
               }
            }
         }, config, spam);
      } else {
         AdCloseListener callback = getFinishCallback();
         if (callback != null) {
            callback.onAdClosed();
         }
      }

   }

   public static final class Launcher {
      public Launcher() {
      }

      public Launcher(DefaultConstructorMarker marker) {
         this();
      }

      // Hands the ad objects over through static fields and opens the screen.
      public final void start(Context context, NativeInterstitialController nativeInterWrapper, InterstitialConfig interstitialConfig, AdConfig spamConfig, AdCloseListener finishCallback) {
         LaunchCounter counter = LaunchCounter.INSTANCE;
         // Adds one to the shared LaunchCounter before the screen opens.
         counter.setCount(counter.getCount() + 1);
         FullScrNaProcessingActivity.setNativeInterWrapper(nativeInterWrapper);
         FullScrNaProcessingActivity.setSpamConfig(spamConfig);
         FullScrNaProcessingActivity.setInterstitialConfig(interstitialConfig);
         FullScrNaProcessingActivity.setFinishCallback(finishCallback);
         Intent intent = new Intent(context, FullScrNaProcessingActivity.class);
         context.startActivity(intent);
      }
   }
}
