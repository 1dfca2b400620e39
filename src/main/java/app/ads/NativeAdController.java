/*
 * Starts native ad loads once connectivity, consent and the lifecycle allow it. bind attaches a
 * resume observer to the lifecycle, a connectivity listener to the monitor and a consent listener
 * to the consent manager, storing each so that unbind can detach them and a repeated bind is
 * skipped. A trigger that passes its checks while the lifecycle is below STARTED sets pendingShow
 * instead of loading; the next ON_RESUME clears it and loads only if gatesPass still holds. All
 * loading goes through showPendingAds.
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

import app.banner.NativeAdItem;
import app.consent.ConsentManager;
import app.consent.NetworkMonitor;

import java.util.Iterator;
import java.util.List;

public final class NativeAdController {
    public final Function0<Boolean> canShowAd;
    /**
     * Nullable; without it no connectivity listener is registered and gatesPass and the consent
     * listener always fail, so nothing loads.
     */
    public final NetworkMonitor adLoader;
    /**
     * Nullable; a null manager is treated as consent given and gets no consent listener.
     */
    public final ConsentManager adHost;
    public final Lifecycle lifecycle;
    /**
     * Set when a trigger arrives below STARTED; cleared by the ON_RESUME observer before
     * loading and by unbind().
     */
    public boolean pendingShow;
    /**
     * Set by bind and cleared by unbind; either of the first two being non-null makes bind return
     * early.
     */
    public NetworkMonitor.ConnectivityListener loadListener;
    public LifecycleEventObserver lifecycleObserver;
    public Function1<? super Boolean, Unit> visibilityListener;
    /**
     * Only canShowAd and lifeCycle are checked for null.
     */
    public NativeAdController(Function0<Boolean> canShowAd, NetworkMonitor adLoader, ConsentManager adHost, Lifecycle lifeCycle) {
        Intrinsics.checkNotNullParameter(canShowAd, "canShowAd");
        Intrinsics.checkNotNullParameter(lifeCycle, "lifeCycle");
        this.canShowAd = canShowAd;
        this.adLoader = adLoader;
        this.adHost = adHost;
        this.lifecycle = lifeCycle;
    }
    /**
     * Same behaviour as the observer lambda in bind: clears pendingShow first, then loads only if
     * gatesPass.
     */
    public static final void onLifecycleEvent(
        NativeAdController this$0,
        List nativeAdList,
        LifecycleOwner owner,
        Lifecycle.Event event
    ) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(nativeAdList, "$nativeAdList");
        Intrinsics.checkNotNullParameter(owner, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(event, "event");
        // Shows the ads that were held back while the lifecycle was below STARTED.
        if (event == Lifecycle.Event.ON_RESUME && this$0.pendingShow) {
            this$0.pendingShow = false;
            if (gatesPass(this$0)) showPendingAds(nativeAdList);
        }
    }
    /**
     * Calls loadAd on every item that is neither loading nor loaded, so items already in progress
     * or filled are left alone.
     */
    public static final void showPendingAds(List<NativeAdItem> nativeAdList) {
        Iterator it = nativeAdList.iterator();
        while (it.hasNext()) {
            NativeAdItem ad = (NativeAdItem) it.next();
            if (!ad.isLoading() && !ad.isAdLoaded()) ad.loadAd();
        }
    }
    /**
     * Nulling each field re-enables bind, and resetting pendingShow keeps a deferred show from
     * surviving into a later binding; a null monitor or manager is skipped.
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
     * A second call before unbind is ignored, keeping the first nativeAdList. Each listener holds
     * the nativeAdList reference itself, so items added to that list later are loaded by later
     * triggers.
     */
    public final void bind(List<NativeAdItem> nativeAdList) {
        Intrinsics.checkNotNullParameter(nativeAdList, "nativeAdList");
        if (this.loadListener != null || this.lifecycleObserver != null) {
            return;
        }
        NativeAdController this$0 = (NativeAdController)this;
        LifecycleEventObserver observer = (LifecycleOwner owner, Lifecycle.Event event) -> {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(nativeAdList, "$nativeAdList");
            Intrinsics.checkNotNullParameter(owner, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(event, "event");
            if (event == Lifecycle.Event.ON_RESUME && this$0.pendingShow) {
                // Cleared even when gatesPass fails, so a deferred show is tried on one resume
                // only.
                this$0.pendingShow = false;
                if (gatesPass(this$0)) showPendingAds(nativeAdList);
            }
        };
        this.lifecycle.addObserver(observer);
        this.lifecycleObserver = observer;
        NetworkMonitor.ConnectivityListener loadListener = new NetworkMonitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean async) {
                // A false flag is ignored outright.
                if (async) {
                    Function0<Boolean> function0 = getCanShowAd(NativeAdController.this);
                    if (((Boolean) function0.invoke()).booleanValue()) {
                        ConsentManager it = getAdHost(NativeAdController.this);
                        // Example: manager present and hasConsentOrStatus false gives noIABAd true
                        // and nothing happens; manager null gives false and the lifecycle check
                        // follows.
                        boolean noIABAd = (it == null || it.hasConsentOrStatus()) == false;
                        if (!noIABAd) {
                            // Defers to the next ON_RESUME while below STARTED; otherwise loads
                            // immediately.
                            if (!getLifecycle(NativeAdController.this).getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                setPendingShow(NativeAdController.this, true);
                            }
                            else NativeAdController.showAds(nativeAdList);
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
             * Consent-driven trigger: checks the monitor first, then canShowAd and the flag;
             * hasConsentOrStatus is not consulted on this path.
             */
            public final void onVisibilityChanged(boolean async) {
                NetworkMonitor networkMonitor = getAdLoader(NativeAdController.this);
                boolean isConnected = networkMonitor != null && networkMonitor.isConnected();
                if (isConnected) {
                    Function0<Boolean> function0 = getCanShowAd(NativeAdController.this);
                    if (((Boolean)function0.invoke()).booleanValue() && async) {
                        if (!getLifecycle(NativeAdController.this).getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            setPendingShow(NativeAdController.this, true);
                        }
                        else NativeAdController.showAds(nativeAdList);
                    }
                }
            }
            /**
             * Lambda(1) records the arity of this Function1.
             */
            public VisibilityChangeListener() {
                super(1);
            }
            /**
             * Bridges Kotlin's generic invoke to onVisibilityChanged; the cast throws on null or
             * non-Boolean input.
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
     * Accessors used from the nested listener classes.
     */
    public static final Function0 getCanShowAd(NativeAdController controller) {
        return controller.canShowAd;
    }
    public static final ConsentManager getAdHost(NativeAdController controller) {
        return controller.adHost;
    }
    public static final Lifecycle getLifecycle(NativeAdController controller) {
        return controller.lifecycle;
    }
    public static final NetworkMonitor getAdLoader(NativeAdController controller) {
        return controller.adLoader;
    }
    public static final void showAds(List nativeAdList) {
        showPendingAds(nativeAdList);
    }
    public static final void setPendingShow(NativeAdController controller, boolean pendingShow) {
        controller.pendingShow = pendingShow;
    }
    /**
     * True only with a connected monitor, a true canShowAd and consent or no consent manager; &&
     * short-circuits, so canShowAd is not called when the monitor is null or offline.
     */
    private static boolean gatesPass(NativeAdController controller) {
        NetworkMonitor monitor = controller.adLoader;
        ConsentManager host = controller.adHost;
        return monitor != null && monitor.isConnected()
                && controller.canShowAd.invoke().booleanValue()
                && (host == null || host.hasConsentOrStatus());
    }
}
