package app.ads.mediation;

import android.content.Context;

import hn.a_2;
import hn.l_2;
import hn.p_2;

import in.u_2;

import java.util.ArrayList;
import java.util.List;

import ca.c_2;
import app.ads.controllers.NativeAdHolder;
import o9.m_2;
import o9.z_2;
import tracking.AdStateHelper;
import wm.o_2;

public abstract class AdEngine<T> {

    /**
     * One cached ad per id. It is "ready" only while it is non-null and younger than ttlHours.
     */
    public static final class AdSlot<T> {
        public T ad;
        public long loadedAt;
        public boolean loading;
        public final int ttlHours;

        public final T getAd() {
            return this.ad;
        }

        /**
         * Hands the ad out once. The slot stops being ready, so needsLoad() turns true again.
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

        public final void setLoading(final boolean loading) {
            this.loading = loading;
        }

        /**
         * Storing the ad also clears the loading flag. Success paths never call setLoading(false).
         */
        public final void storeAd(final T ad, final long time) {
            this.ad = ad;
            this.loadedAt = time;
            this.loading = false;
        }

        /**
         * For example, ttlHours 4 gives 4 × 3,600,000 = 14,400,000 ms. A loadedAt of 0 (never
         * loaded) is stale unless the clock is within that window of the epoch.
         */
        public final boolean isFresh() {
            final long diff = System.currentTimeMillis() - this.loadedAt;
            return diff < (((long) this.ttlHours) * 60L * 60L * 1000L);
        }

        public AdSlot(final int ttlHours) {
            super();
            this.ttlHours = ttlHours;
        }
    }

    public interface AdLoader<T> {
        void load(Context context, String adId, l_2<? super T, vm.p_2> complete, l_2<? super m_2, vm.p_2> failed);
    }

    public static final class InterstitialLoader implements AdLoader<y9.a_2> {
        @Override
        public void load(final Context context, final String adId, final l_2<? super y9.a_2, vm.p_2> complete, final l_2<? super m_2, vm.p_2> failed) {
            y9.a_2.b(context.getApplicationContext(), adId, new o9.f_2.a_2().c(), new y9.b_2() {
                @Override
                public void a(final m_2 p0) {
                    failed.invoke(p0);
                }

                @Override
                public void b(final y9.a_2 p0) {
                    complete.invoke(p0);
                }
            });
        }
    }
    public static final class AppOpenLoader implements AdLoader<q9.a_2> {
        @Override
        public void load(final Context context, final String adId, final l_2<? super q9.a_2, vm.p_2> complete, final l_2<? super m_2, vm.p_2> failed) {
            q9.a_2.c(context.getApplicationContext(), adId, new o9.f_2.a_2().c(), new q9.a_2.a_3() {
                @Override
                public void a(final m_2 p0) {
                    failed.invoke(p0);
                }

                @Override
                public void b(final q9.a_2 p0) {
                    complete.invoke(p0);
                }
            });
        }
    }
    public static final class NativeLoader implements AdLoader<NativeAdHolder> {
        @Override
        public void load(final Context context, final String adId, final l_2<? super NativeAdHolder, vm.p_2> complete, final l_2<? super m_2, vm.p_2> failed) {
            // Holder so the click listener, created before the ad arrives, can reach the wrapper
            // set in the load callback.
            final u_2<NativeAdHolder> nativeAdWrapper = new u_2<>();
            o9.e_2 loader = new o9.e_2.a_2(context.getApplicationContext(), adId).c(nativeAd -> {
                nativeAdWrapper.b = new NativeAdHolder(nativeAd);
                complete.invoke(nativeAdWrapper.b);
            }).e(new o9.c_2() {
                @Override
                public void g(final m_2 p0) {
                    failed.invoke(p0);
                }

                @Override
                public void onAdClicked() {
                    // Clicks that arrive before the ad is wrapped are ignored.
                    final NativeAdHolder wrapper = nativeAdWrapper.b;
                    if (wrapper != null) {
                        final a_2<vm.p_2> callback = wrapper.getCallback();
                        if (callback != null) callback.a();
                    }
                }
            }).f(new c_2.a_2().h(new z_2.a_2().b(true).a()).a()).a();
            loader.a(new o9.f_2.a_2().c());
        }
    }

    public final List<String> adIds;
    public long lastLoadTime;
    public final Class<T> clazz;
    public Integer lastErrorCode;
    /**
     * The properties below are built lazily on first getValue(). An unsupported class therefore
     * throws on first use, not in the constructor.
     */
    public final vm.e_2 maxLoadAttempts;
    public final vm.e_2 loaderStrategy;
    public final vm.e_2 adType;
    public final vm.e_2 slots;

    public AdEngine(final List<String> adIds, final Class<T> clazz) {
        super();

        this.adIds = adIds;
        this.clazz = clazz;
        // The value is 4 for app-open ads and 1 for the others. It is also used as each slot's
        // ttlHours.
        this.maxLoadAttempts = vm.f_2.a(() -> (clazz == q9.a_2.class) ? 4 : 1 );
        this.loaderStrategy = vm.f_2.a(() -> {
            AdLoader<T> loader;
            if (clazz == q9.a_2.class) {
                loader = (AdLoader<T>) new AppOpenLoader();
            } else if (clazz == y9.a_2.class) {
                loader = (AdLoader<T>) new InterstitialLoader();
            } else if (clazz == NativeAdHolder.class) {
                loader = (AdLoader<T>) new NativeLoader();
            } else {
                throw new IllegalArgumentException(clazz.getName() + " is not supported in MediationEngine");
            }
            return loader;
        });
        this.adType = vm.f_2.a(() -> {
            AdStateHelper.AdType type;
            if (clazz == q9.a_2.class) {
                type = AdStateHelper.AdType.AppOpen;
            } else if (clazz == y9.a_2.class) {
                type = AdStateHelper.AdType.Interstitial;
            } else if (clazz == NativeAdHolder.class) {
                type = AdStateHelper.AdType.Native;
            } else {
                throw new IllegalArgumentException(clazz.getName() + " is not supported in MediationEngine");
            }
            return type;
        });
        this.slots = vm.f_2.a(() -> {
            // One slot per ad id, in the same order, so slot and id indices always match.
            final List<AdSlot<T>> list = new ArrayList<>(o_2.m(adIds, 10));
            for (final String adId : adIds) {
                // The TTL in hours comes from getMaxAttempts(): app-open ads stay fresh 4 h,
                // others 1 h.
                list.add(new AdSlot<T>(getMaxAttempts()));
            }
            return list;
        });
    }

    public final List<String> getAdIds() {
        return this.adIds;
    }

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

    public final List<AdSlot<T>> getSlots() {
        return (List<AdSlot<T>>) slots.getValue();
    }

    // Index of the first slot holding a fresh ad, -1 if there is none, null when nothing is loaded.
    public final Integer firstUnloadedIndex() {
        // Because some slot is ready here, the loop always returns before reaching -1.
        if (!anyLoaded()) return null;
        int i = 0;

        for (final AdSlot slot : getSlots()) {
            if (slot.isReady()) return i;
            i++;
        }

        return -1;
    }

    public final boolean hasLoadableSlot() {
        // True when a slot still holds an ad that has gone stale.
        return getSlots().stream().anyMatch(it -> it.getAd() != null && !it.isFresh());
    }

    public final boolean hasLoadingSlot() {
        return getSlots().stream().anyMatch(AdSlot::isLoading);
    }

    public final boolean needsLoad() {
        // True if at least one slot could start a new request.
        return getSlots().stream().anyMatch(it -> !it.isReady() && !it.isLoading());
    }

    public final boolean allLoaded() {
        return getSlots().stream().allMatch(AdSlot::isReady);
    }

    public final boolean anyLoaded() {
        return getSlots().stream().anyMatch(AdSlot::isReady);
    }

    public abstract void loadAd(Context context, a_2<vm.p_2> complete, p_2<? super Integer, ? super String, vm.p_2> error);

    /**
     * Bits 2 and 4 of i reset complete and error to null. A non-null obj is rejected.
     */
    public static void loadAdWithDefaults(AdEngine instance, Context context, a_2 function0, p_2 function, int i, Object obj) {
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
