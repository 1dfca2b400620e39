/*
 * Shows an ad through AdStateStore.showMrec on a screen of its own and notifies a callback when it
 * closes. Launcher.start counts the launch and stores the config and callback in static fields
 * that onCreate expects to find set. onCreate gives the config to initMrecs and sets ready. The
 * first onResume after that queues the ad through runTask, and on close the screen finishes before
 * the callback runs. onDestroy destroys the store and nulls both fields.
 */
package go.app.activity;

import ads.render.AdStateStore;
import ads.AdCloseListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import adconfig.InterstitialConfig;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

import base.BaseActivity;

import placement.AdPlacement;

import ads.LaunchCounter;

public final class WarmNaInterProcessingActivity extends BaseActivity {
   public static final Launcher launcher = new Launcher((DefaultConstructorMarker)null);
   public static AdCloseListener finishCallback;
   public static InterstitialConfig interstitialConfig;
   public boolean ready;
   /**
    * Lazily built on first getAdManager with this lifecycle; because onDestroy calls getAdManager,
    * a store is made and destroyed even after an early finish.
    */
   public final Lazy adManagerLazy;
   public Map<Integer, View> views = new LinkedHashMap<>();

   public WarmNaInterProcessingActivity() {
      super(AdPlacement.WARM_NA_INTER_PROCESSING);
      this.adManagerLazy = LazyKt.lazy(() -> new AdStateStore(WarmNaInterAlwaysTrue.INSTANCE, this.getLifecycle()));
   }

   public final AdStateStore getAdManager() {
      return (AdStateStore)this.adManagerLazy.getValue();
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

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      InterstitialConfig config = interstitialConfig;
      // No config means the screen finishes with ready left false, so onResume does nothing and
      // the callback is never called.
      if (config == null) {
         this.finish();
      } else {
         AdStateStore adManager = this.getAdManager();
         adManager.initMrecs(this, config);
         this.ready = true;
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.getAdManager().destroy();
      interstitialConfig = null;
      finishCallback = null;
   }

   @Override
   public void onResume() {
      super.onResume();
      if (this.ready) {
         // Reset before queuing so this instance shows the ad at most once from onResume.
         this.ready = false;
         WarmNaInterProcessingActivity activity = this;
         this.runTask(() -> showInterstitial(activity));
      }
   }

   public static final void showInterstitial(WarmNaInterProcessingActivity activity) {
      activity.getAdManager().showMrec(activity, false, new AdCloseListener() {
         @Override
         public void onAdClosed() {
            activity.finish();
            // Read when the ad closes; skipped if it was cleared in the meantime.
            AdCloseListener callback = getFinishCallback();
            if (callback != null) {
               callback.onAdClosed();
            }
         }
      });
   }

   public static final class Launcher {
      public Launcher() {
      }

      public Launcher(DefaultConstructorMarker marker) {
         this();
      }

      // Hands the config over through static fields and opens the screen.
      public final void start(Context context, InterstitialConfig interstitialConfig, AdCloseListener finishCallback) {
         LaunchCounter counter = LaunchCounter.INSTANCE;
         counter.setCount(counter.getCount() + 1);
         WarmNaInterProcessingActivity.setInterstitialConfig(interstitialConfig);
         WarmNaInterProcessingActivity.setFinishCallback(finishCallback);
         Intent intent = new Intent(context, WarmNaInterProcessingActivity.class);
         context.startActivity(intent);
      }
   }
}
