/*
 * Shows an ad through AdStateStore.showBanner on a screen of its own and notifies a dismiss
 * callback afterwards. Launcher.start counts the launch and puts the AppOpenConfig and callback
 * into static fields before starting the activity. onCreate passes the config to initBanners and
 * sets ready. The first onResume after that queues showAppOpenAd through runTask, and on dismissal
 * the screen finishes and then the callback runs. onDestroy destroys the store and nulls both
 * fields.
 */
package go.app.activity;

import ads.render.AdStateStore;
import ads.AdDismissListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import adconfig.AppOpenConfig;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

import base.BaseActivity;

import placement.AdPlacement;

import ads.LaunchCounter;

public final class WarmOAProcessingActivity extends BaseActivity {
   public static final Launcher launcher = new Launcher((DefaultConstructorMarker)null);
   public static AdDismissListener appOpenCallback;
   public static AppOpenConfig appOpenConfig;
   public boolean ready;
   /**
    * Made on first getAdManager and tied to this lifecycle; onDestroy calls getAdManager too, so a
    * store exists even when onCreate finished early.
    */
   public final Lazy adManagerLazy;
   public Map<Integer, View> views = new LinkedHashMap<>();

   public WarmOAProcessingActivity() {
      super(AdPlacement.WARM_OA_PROCESSING);
      this.adManagerLazy = LazyKt.lazy(() -> new AdStateStore(WarmOAAlwaysTrue.INSTANCE, this.getLifecycle()));
   }

   public final AdStateStore getAdManager() {
      return (AdStateStore)this.adManagerLazy.getValue();
   }

   public static final AdDismissListener getAppOpenCallback() {
      return appOpenCallback;
   }

   public static final void setAppOpenCallback(AdDismissListener callback) {
      appOpenCallback = callback;
   }

   public static final void setAppOpenConfig(AppOpenConfig config) {
      appOpenConfig = config;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppOpenConfig config = appOpenConfig;
      // Without a config the screen finishes with ready false, so no ad is shown and the callback
      // is never called.
      if (config == null) {
         this.finish();
      } else {
         AdStateStore adManager = this.getAdManager();
         adManager.initBanners(this, config);
         this.ready = true;
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.getAdManager().destroy();
      appOpenConfig = null;
      appOpenCallback = null;
   }

   @Override
   public void onResume() {
      super.onResume();
      if (this.ready) {
         // Cleared before the task is queued, so a later resume does not show the ad again.
         this.ready = false;
         WarmOAProcessingActivity activity = this;
         this.runTask(() -> showAppOpenAd(activity));
      }
   }

   public static final void showAppOpenAd(WarmOAProcessingActivity activity) {
      activity.getAdManager().showBanner(activity, true, new AdDismissListener() {
         @Override
         public void onDismissed() {
            activity.finish();
            // Fetched at dismissal, so it is skipped if onDestroy has already cleared it.
            AdDismissListener callback = getAppOpenCallback();
            if (callback != null) {
               callback.onDismissed();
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
      public final void start(Context context, AppOpenConfig appOpenConfig, AdDismissListener appOpenCallback) {
         LaunchCounter counter = LaunchCounter.INSTANCE;
         counter.setCount(counter.getCount() + 1);
         WarmOAProcessingActivity.setAppOpenConfig(appOpenConfig);
         WarmOAProcessingActivity.setAppOpenCallback(appOpenCallback);
         Intent intent = new Intent(context, WarmOAProcessingActivity.class);
         context.startActivity(intent);
      }
   }
}
