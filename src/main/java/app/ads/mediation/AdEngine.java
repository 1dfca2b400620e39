/*
 * Base for ad loading engines that keep one Slot per ad unit id and pick a Google Mobile Ads
 * loader from the ad class. The constructor only sets up lazy values. The loader, ad type and slot
 * list are built on first use, so an unsupported class throws IllegalArgumentException only when
 * getLoader or getAdType is first called. Subclasses implement loadAd by filling slots through
 * getLoader. The query methods read each slot's ready, loading and freshness state to decide
 * whether another load is needed. lastLoadTime and lastErrorCode are set by subclasses around each
 * load round.
 */
package app.ads.mediation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.ads.controllers.NativeAdHolder;

import tracking.AdStateHelper;

public abstract class AdEngine<T> {

    /**
     * Holds at most one ad for one id, the time it was stored and an in-flight flag. A slot counts
     * as ready only while it holds an ad younger than ttlHours.
     */
    public static final class Slot<T> {
        public T ad;
        public long loadedAt;
        public boolean loading;
        public final int ttlHours;

        public final T getAd() {
            return this.ad;
        }

        /**
         * Hands the ad out and empties the slot, so isReady turns false and the next loadAd treats
         * the slot as needing a load. loadedAt is left unchanged.
         */
        public final T consumeAd() {
            T result = this.ad;
            this.ad = null;
            return result;
        }

        public final boolean isReady() {
            return this.ad != null && isFresh();
        }

        public final boolean isLoading() {
            return this.loading;
        }

        /**
         * The engines set this before a request starts and clear it on failure, so the same slot
         * is not requested twice at once.
         */
        public final void setLoading(final boolean loading) {
            this.loading = loading;
        }

        /**
         * Clearing loading here lets needsLoad and the engines' skip checks treat the slot as
         * settled once an ad arrives.
         */
        public final void storeAd(final T ad, final long time) {
            this.ad = ad;
            this.loadedAt = time;
            this.loading = false;
        }

        /**
         * Compares the ad's age in ms with ttlHours converted to ms. With ttlHours 4 the limit is
         * 4 × 3,600,000 = 14,400,000 ms. A slot never filled has loadedAt 0, so its age is the
         * whole epoch time and it is not fresh.
         */
        public final boolean isFresh() {
            final long diff = System.currentTimeMillis() - this.loadedAt;
            // Widening to long before multiplying keeps the ms product from overflowing int.
            return diff < (((long) this.ttlHours) * 60L * 60L * 1000L);
        }

        public Slot(final int ttlHours) {
            super();
            this.ttlHours = ttlHours;
        }
    }

    /**
     * Each implementation forwards the SDK's loaded callback to complete and its failed callback
     * to failed, and every request is made with a default AdRequest.
     */
    public interface AdLoader<T> {
        void load(Context context, String adId, Function1<? super T, Unit> complete, Function1<? super LoadAdError, Unit> failed);
    }

    public static final class InterstitialLoader implements AdLoader<InterstitialAd> {
        @Override
        public void load(final Context context, final String adId, final Function1<? super InterstitialAd, Unit> complete, final Function1<? super LoadAdError, Unit> failed) {
            // Every loader here sends its request through the application context rather than the
            // context it is given.
            InterstitialAd.load(context.getApplicationContext(), adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(final LoadAdError p0) {
                    failed.invoke(p0);
                }

                @Override
                public void onAdLoaded(final InterstitialAd p0) {
                    complete.invoke(p0);
                }
            });
        }
    }
    public static final class AppOpenLoader implements AdLoader<AppOpenAd> {
        @Override
        public void load(final Context context, final String adId, final Function1<? super AppOpenAd, Unit> complete, final Function1<? super LoadAdError, Unit> failed) {
            AppOpenAd.load(context.getApplicationContext(), adId, new AdRequest.Builder().build(), new AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(final LoadAdError p0) {
                    failed.invoke(p0);
                }

                @Override
                public void onAdLoaded(final AppOpenAd p0) {
                    complete.invoke(p0);
                }
            });
        }
    }
    public static final class NativeLoader implements AdLoader<NativeAdHolder> {
        @Override
        public void load(final Context context, final String adId, final Function1<? super NativeAdHolder, Unit> complete, final Function1<? super LoadAdError, Unit> failed) {
            // The holder sits in a Ref because the click listener is registered before any ad
            // exists. A click that comes before the ad is delivered finds null and is ignored.
            // Later clicks run whatever callback the holder carries at that moment. Video in these
            // native ads starts muted.
            final Ref.ObjectRef<NativeAdHolder> nativeAdWrapper = new Ref.ObjectRef<>();
            com.google.android.gms.ads.AdLoader loader = new com.google.android.gms.ads.AdLoader.Builder(context.getApplicationContext(), adId).forNativeAd(nativeAd -> {
                nativeAdWrapper.element = new NativeAdHolder(nativeAd);
                complete.invoke(nativeAdWrapper.element);
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(final LoadAdError p0) {
                    failed.invoke(p0);
                }

                @Override
                public void onAdClicked() {
                    final NativeAdHolder wrapper = nativeAdWrapper.element;
                    if (wrapper != null) {
                        final Function0<Unit> callback = wrapper.getCallback();
                        if (callback != null) callback.invoke();
                    }
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build()).build();
            loader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Slot i always belongs to adIds.get(i); the engines walk the ids from the last index down to
     * 0.
     */
    public final List<String> adIds;
    /**
     * Wall-clock ms when the current load round began; each logged result carries the time elapsed
     * since then.
     */
    public long lastLoadTime;
    public final Class<T> clazz;
    /**
     * Null after a round that ends with any slot ready; otherwise it holds the code of the failure
     * that ended the round.
     */
    public Integer lastErrorCode;
    /**
     * 4 for AppOpenAd and 1 for every other class.
     */
    public final Lazy maxLoadAttempts;
    public final Lazy loaderStrategy;
    public final Lazy adType;
    public final Lazy slots;

    public AdEngine(final List<String> adIds, final Class<T> clazz) {
        super();

        this.adIds = adIds;
        this.clazz = clazz;
        this.maxLoadAttempts = LazyKt.lazy(() -> (clazz == AppOpenAd.class) ? 4 : 1 );
        this.loaderStrategy = LazyKt.lazy(() -> {
            AdLoader<T> loader;
            if (clazz == AppOpenAd.class) {
                loader = (AdLoader<T>) new AppOpenLoader();
            } else if (clazz == InterstitialAd.class) {
                loader = (AdLoader<T>) new InterstitialLoader();
            } else if (clazz == NativeAdHolder.class) {
                loader = (AdLoader<T>) new NativeLoader();
            } else {
                throw new IllegalArgumentException(clazz.getName() + " is not supported in MediationEngine");
            }
            return loader;
        });
        this.adType = LazyKt.lazy(() -> {
            AdStateHelper.AdType type;
            if (clazz == AppOpenAd.class) {
                type = AdStateHelper.AdType.AppOpen;
            } else if (clazz == InterstitialAd.class) {
                type = AdStateHelper.AdType.Interstitial;
            } else if (clazz == NativeAdHolder.class) {
                type = AdStateHelper.AdType.Native;
            } else {
                throw new IllegalArgumentException(clazz.getName() + " is not supported in MediationEngine");
            }
            return type;
        });
        this.slots = LazyKt.lazy(() -> {
            final List<Slot<T>> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(adIds, 10));
            for (final String adId : adIds) {
                // getMaxAttempts becomes each slot's ttlHours, so app-open ads stay fresh for 4
                // hours and all other ads for 1 hour.
                list.add(new Slot<T>(getMaxAttempts()));
            }
            return list;
        });
    }

    public final List<String> getAdIds() {
        return this.adIds;
    }

    /**
     * The first call builds the loader for clazz and throws IllegalArgumentException for any class
     * other than AppOpenAd, InterstitialAd or NativeAdHolder. Later calls return that same
     * instance.
     */
    public final AdLoader<T> getLoader() {
        return (AdLoader<T>) loaderStrategy.getValue();
    }

    public final long getLastLoadTime() {
        return this.lastLoadTime;
    }

    public final void setLastLoadTime(final long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    public final AdStateHelper.AdType getAdType() {
        return (AdStateHelper.AdType) adType.getValue();
    }

    public final int getMaxAttempts() {
        return (Integer) maxLoadAttempts.getValue();
    }

    public final Integer getErrorCode() {
        return this.lastErrorCode;
    }

    public final void setErrorCode(final Integer lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

    /**
     * Built on the first call, with one Slot per id in id order. The engines change slot state
     * through this shared list.
     */
    public final List<Slot<T>> getSlots() {
        return (List<Slot<T>>) slots.getValue();
    }

    // Index of the first slot holding a fresh ad, -1 if there is none, null when nothing is loaded.
    public final Integer firstUnloadedIndex() {
        if (!anyLoaded()) return null;
        int i = 0;

        // Positions are counted in slot order, so a returned index lines up with adIds.
        for (final Slot slot : getSlots()) {
            if (slot.isReady()) return i;
            i++;
        }

        return -1;
    }

    /**
     * True when some slot still holds an ad whose time to live has passed. Empty slots do not
     * count.
     */
    public final boolean hasLoadableSlot() {
        return getSlots().stream().anyMatch(it -> it.getAd() != null && !it.isFresh());
    }

    public final boolean hasLoadingSlot() {
        return getSlots().stream().anyMatch(Slot::isLoading);
    }

    /**
     * True when some slot is neither ready nor already loading. Both engines' loadAd do nothing
     * when this is false, and then neither callback runs.
     */
    public final boolean needsLoad() {
        return getSlots().stream().anyMatch(it -> !it.isReady() && !it.isLoading());
    }

    /**
     * True for an empty slot list, since allMatch on no elements holds.
     */
    public final boolean allLoaded() {
        return getSlots().stream().allMatch(Slot::isReady);
    }

    public final boolean anyLoaded() {
        return getSlots().stream().anyMatch(Slot::isReady);
    }

    public abstract void loadAd(Context context, Function0<Unit> complete, Function2<? super Integer, ? super String, Unit> error);

    /**
     * Bridge for default arguments. Bit 2 of the mask replaces complete with null and bit 4
     * replaces error with null, and the engines check both for null. A non-null last argument
     * throws UnsupportedOperationException.
     */
    public static void loadAd$default(AdEngine instance, Context context, Function0 function0, Function2 function, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadAd");
        } else {
            if ((i & 2) != 0) {
                function0 = null;
            }
            if ((i & 4) != 0) {
                function = null;
            }
            instance.loadAd(context, function0, function);
        }
    }
}
