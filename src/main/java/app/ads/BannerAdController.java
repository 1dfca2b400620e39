/*
 * Starts banner ad loads when connectivity, consent and the lifecycle agree. bind registers one
 * listener on each of the lifecycle, the network monitor and the consent manager and keeps each in
 * a field, which makes a second bind return early and lets unbind remove them. The connectivity
 * and resume paths require canShowAd plus consent or no consent manager; the consent path requires
 * canShowAd plus a connected monitor. A trigger arriving below STARTED only sets pendingShow,
 * which the resume observer consumes; every load goes through showPendingAds.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.banner.BannerAdView;
import app.consent.ConsentManager;
import app.consent.NetworkMonitor;

import java.util.Iterator;
import java.util.List;

public final class BannerAdController {
    /**
     * Caller-supplied gate, read afresh on every trigger, so its answer may change between calls.
     */
    public final Function0<Boolean> canShowAd;
    /**
     * May be null; then no connectivity listener is registered and the consent and resume paths
     * never load, since both need a connected monitor.
     */
    public final NetworkMonitor adLoader;
    /**
     * May be null, which counts as consent given and leaves no consent listener registered.
     */
    public final ConsentManager adHost;
    public final Lifecycle lifecycle;
    /**
     * Set when a trigger arrives below STARTED; cleared by the ON_RESUME observer before it
     * loads and by unbind().
     */
    public boolean pendingShow;
    /**
     * Registrations made by bind; a non-null loadListener or lifecycleObserver marks the
     * controller as bound.
     */
    public NetworkMonitor.ConnectivityListener loadListener;
    public LifecycleEventObserver lifecycleObserver;
    public Function1<? super Boolean, Unit> visibilityListener;
    /**
     * canShowAd and lifeCycle are rejected when null; adLoader and adHost may be null.
     */
    public BannerAdController(Function0<Boolean> canShowAd, NetworkMonitor adLoader, ConsentManager adHost, Lifecycle lifeCycle) {
        Intrinsics.checkNotNullParameter(canShowAd, "canShowAd");
        Intrinsics.checkNotNullParameter(lifeCycle, "lifeCycle");
        this.canShowAd = canShowAd;
        this.adLoader = adLoader;
        this.adHost = adHost;
        this.lifecycle = lifeCycle;
    }
    /**
     * On ON_RESUME with a pending show, clears the flag and loads every eligible ad in
     * bannerAdList without consulting canShowAd, the monitor or consent.
     */
    public static final void onLifecycleEvent(
        BannerAdController this$0,
        List bannerAdList,
        LifecycleOwner owner,
        Lifecycle.Event event
    ) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(bannerAdList, "$bannerAdList");
        Intrinsics.checkNotNullParameter(owner, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(event, "event");
        // Shows the ads that were held back while the lifecycle was below STARTED.
        if (event == Lifecycle.Event.ON_RESUME && this$0.pendingShow) {
            this$0.pendingShow = false;
            showPendingAds(bannerAdList);
        }
    }
    /**
     * Requests a load for each ad that is neither loading nor shown, so repeated triggers start no
     * duplicate loads; an empty list does nothing.
     */
    public static final void showPendingAds(List<BannerAdView> bannerAdList) {
        Iterator it = bannerAdList.iterator();
        while (it.hasNext()) {
            BannerAdView ad = (BannerAdView) it.next();
            if (!ad.isLoadInProgress() && !ad.isAdShown()) {
                ad.loadAds(false);
            }
        }
    }
    /**
     * Detaches each registration from the object it was added to and nulls its field so bind can
     * run again; clearing pendingShow stops a deferred trigger from loading after the next bind.
     */
    public final void unbind() {
        NetworkMonitor it = this.adLoader;
        if (it != null) {
            it.removeListener(this.loadListener);
        }
        this.loadListener = null;
        LifecycleEventObserver observer = this.lifecycleObserver;
        if (observer != null) {
            this.lifecycle.removeObserver(observer);
        }
        this.lifecycleObserver = null;
        ConsentManager host = this.adHost;
        if (host != null) {
            host.removeConsentListener(this.visibilityListener);
        }
        this.visibilityListener = null;
        this.pendingShow = false;
    }
    /**
     * Returns at once while already bound, so the list from the first call stays in use until
     * unbind. All three listeners capture the same bannerAdList reference, so changes to that list
     * are seen at load time.
     */
    public final void bind(List<BannerAdView> bannerAdList) {
        Intrinsics.checkNotNullParameter(bannerAdList, "bannerAdList");
        if (this.loadListener != null || this.lifecycleObserver != null) {
            return;
        }
        BannerAdController this$0 = (BannerAdController)this;
        LifecycleEventObserver observer = (LifecycleOwner owner, Lifecycle.Event event) -> {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(bannerAdList, "$bannerAdList");
            Intrinsics.checkNotNullParameter(owner, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(event, "event");
            // Clears the flag before testing the gates, so a resume that fails them drops the
            // pending show instead of keeping it for a later resume.
            if (event == Lifecycle.Event.ON_RESUME && this$0.pendingShow) {
                this$0.pendingShow = false;
                NetworkMonitor monitor = this$0.adLoader;
                ConsentManager host = this$0.adHost;
                // Rechecks every gate, since connectivity, canShowAd or consent may have changed
                // while the show was deferred.
                if (monitor != null && monitor.isConnected() && this$0.canShowAd.invoke().booleanValue()
                        && (host == null || host.hasConsentOrStatus())) {
                    showPendingAds(bannerAdList);
                }
            }
        };
        this.lifecycle.addObserver(observer);
        this.lifecycleObserver = observer;
        NetworkMonitor.ConnectivityListener loadListener = new NetworkMonitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean async) {
                // Acts only when the callback's flag is true; false neither loads nor sets a
                // pending show.
                if (async) {
                    Function0<Boolean> function0 = getCanShowAd(BannerAdController.this);
                    if (((Boolean)function0.invoke()).booleanValue()) {
                        ConsentManager it = getAdHost(BannerAdController.this);
                        // noIABAd is true only when a consent manager exists and
                        // hasConsentOrStatus returns false; with no manager, (true) == false gives
                        // false and loading proceeds.
                        boolean noIABAd = (it == null || it.hasConsentOrStatus()) == false;
                        if (!noIABAd) {
                            // Below STARTED the load is deferred to the next ON_RESUME rather than
                            // started now.
                            if (!getLifecycle(BannerAdController.this).getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                setPendingShow(BannerAdController.this, true);
                            }
                            else BannerAdController.showAds(bannerAdList);
                        }
                    }
                }
            }
        };
        NetworkMonitor networkMonitor = this.adLoader;
        if (networkMonitor != null) {
            networkMonitor.addListener(loadListener);
        }
        this.loadListener = loadListener;
        final class VisibilityChangeListener extends Lambda
            implements Function1 {
            /**
             * Runs on each consent callback; needs a connected monitor, canShowAd and a true flag,
             * but does not call hasConsentOrStatus.
             */
            public final void onVisibilityChanged(boolean async) {
                NetworkMonitor networkMonitor = getAdLoader(BannerAdController.this);
                boolean isConnected = networkMonitor != null && networkMonitor.isConnected();
                if (isConnected) {
                    Function0<Boolean> function0 = getCanShowAd(BannerAdController.this);
                    if (((Boolean)function0.invoke()).booleanValue() && async) {
                        if (!getLifecycle(BannerAdController.this).getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            setPendingShow(BannerAdController.this, true);
                        }
                        else BannerAdController.showAds(bannerAdList);
                    }
                }
            }
            public VisibilityChangeListener() {
                super(1);
            }
            /**
             * Unboxes the argument, so null or a non-Boolean throws; returns Unit as Function1
             * requires.
             */
            @Override
            public Object invoke(Object p1) {
                onVisibilityChanged(((Boolean)p1).booleanValue());
                return Unit.INSTANCE;
            }
        };
        VisibilityChangeListener visibilityListener = (VisibilityChangeListener)new VisibilityChangeListener();
        this.visibilityListener = visibilityListener;
        ConsentManager consentManager = this.adHost;
        if (consentManager != null) {
            consentManager.addConsentListener(visibilityListener);
        }
    }
    /**
     * Static accessors through which the listener classes built in bind read the controller's
     * fields.
     */
    public static final Function0 getCanShowAd(BannerAdController controller) {
        return controller.canShowAd;
    }
    public static final ConsentManager getAdHost(BannerAdController controller) {
        return controller.adHost;
    }
    public static final Lifecycle getLifecycle(BannerAdController controller) {
        return controller.lifecycle;
    }
    public static final NetworkMonitor getAdLoader(BannerAdController controller) {
        return controller.adLoader;
    }
    public static final void showAds(List bannerAdList) {
        showPendingAds(bannerAdList);
    }
    public static final void setPendingShow(BannerAdController controller, boolean pendingShow) {
        controller.pendingShow = pendingShow;
    }
}
