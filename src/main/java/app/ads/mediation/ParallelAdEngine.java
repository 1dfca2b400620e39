/*
 * Loads every slot that needs an ad in one round, staggering the requests on a main-looper
 * Handler. loadAd builds a list of done flags, one per id. scheduleParallel then walks from the
 * last index to 0: it posts a loadParallel call for each slot that is neither ready nor loading
 * and marks the rest done. Each loader callback marks its own index done. Whichever callback finds
 * every flag set ends the round, reporting success if any slot is ready and otherwise the error of
 * that final failure.
 */
package app.ads.mediation;

import com.google.android.gms.ads.LoadAdError;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import tracking.AdStateHelper;

public final class ParallelAdEngine<T> extends AdEngine<T> {
    /**
     * Created on the first getHandler call through MainHandlerInit, so posted requests run on the
     * main looper.
     */
    public final Lazy mainHandler = LazyKt.lazy(MainHandlerInit.INSTANCE);

    // Posts a request for every slot that is neither ready nor loading, each 200 ms after the previous one.
    public static final <T> void scheduleParallel(final ParallelAdEngine<T> engine, final Function0<Unit> complete, final Context context, final Function2<? super Integer, ? super String, Unit> error, final int index, final long delay, final List<Boolean> isRequestDone) {
        if (!engine.getSlots().get(index).isReady() && !engine.getSlots().get(index).isLoading()) {
            engine.getSlots().get(index).setLoading(true);
            engine.getHandler().postDelayed(() -> loadParallel(engine, context, index, isRequestDone, complete, error), delay);
            if (index > 0) {
                // Only posted requests push the delay. With three empty slots, indexes 2, 1 and 0
                // go out at 0, 200 and 400 ms. If slot 1 is already ready, index 0 goes out at 200
                // ms.
                scheduleParallel(engine, complete, context, error, index - 1, delay + 200L, isRequestDone);
            }
        } else {
            isRequestDone.set(index, true);
            if (index > 0) {
                scheduleParallel(engine, complete, context, error, index - 1, delay, isRequestDone);
            } else if (isAllDone(isRequestDone)) {
                engine.setErrorCode(null);
                if (complete != null) {
                    complete.invoke();
                }
                AdStateHelper.INSTANCE.logLoadResult(context, engine.getAdType(), null, System.currentTimeMillis() - engine.getLastLoadTime());
            }
        }
    }

    public static final boolean isAllDone(final List<Boolean> isRequestDone) {
        return isRequestDone.stream().allMatch(it -> it);
    }

    public static final <T> void loadParallel(final ParallelAdEngine<T> engine, final Context context, final int index,
                                         final List<Boolean> isRequestDone, final Function0<Unit> complete,
                                         final Function2<? super Integer, ? super String, Unit> error) {
        // The ad is stored, which also clears loading, before the done flag is set, so the
        // completion check and anyLoaded already see it.
        engine.getLoader().load(context.getApplicationContext(), engine.getAdIds().get(index), (T ad) -> {
            engine.getSlots().get(index).storeAd(ad, System.currentTimeMillis());
            isRequestDone.set(index, true);
            if (isAllDone(isRequestDone)) {
                engine.setErrorCode(null);
                if (complete != null) {
                    complete.invoke();
                }
                AdStateHelper.INSTANCE.logLoadResult(context, engine.getAdType(), null, System.currentTimeMillis() - engine.getLastLoadTime());
            }
            return Unit.INSTANCE;
        }, (LoadAdError e) -> {
            engine.getSlots().get(index).setLoading(false);
            isRequestDone.set(index, true);
            if (isAllDone(isRequestDone)) {
                // anyLoaded also counts slots that were ready before this round, so a round whose
                // own requests all failed can still report success.
                if (engine.anyLoaded()) {
                    engine.setErrorCode(null);
                    if (complete != null) {
                        complete.invoke();
                    }
                    AdStateHelper.INSTANCE.logLoadResult(context, engine.getAdType(), null, System.currentTimeMillis() - engine.getLastLoadTime());
                } else {
                    // The reported code comes from whichever failure happened to finish last.
                    engine.setErrorCode(e.getCode());
                    if (error != null) {
                        error.invoke(e.getCode(), e.getMessage());
                    }
                    AdStateHelper.INSTANCE.logLoadResult(context, engine.getAdType(), e.getCode(), System.currentTimeMillis() - engine.getLastLoadTime());
                }
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void loadAd(final Context context, final Function0<Unit> complete, final Function2<? super Integer, ? super String, Unit> error) {
        // The walk starts at index size - 1, so an empty id list has no slot to start from.
        if (getAdIds().isEmpty()) {
            throw new IllegalArgumentException("adIds must have at least 1 item");
        }

        if (needsLoad()) {
            setLastLoadTime(System.currentTimeMillis());
            // Requests still waiting on their delay from an earlier call stay posted. Their slots
            // keep loading set, so the new schedule skips them.

            final List<Boolean> isRequestDone = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(getAdIds(), 10));
            for (final String adId : getAdIds()) {
                isRequestDone.add(false);
            }
            // toMutableList gives scheduleParallel a new list, and every callback of this round
            // writes into that one list.
            scheduleParallel(this, complete, context, error, getAdIds().size() - 1, 0, CollectionsKt.toMutableList(isRequestDone));

            // The start is logged after scheduling; each result is logged with the ms elapsed
            // since lastLoadTime.
            AdStateHelper.INSTANCE.logLoadStart(context, getAdType());
        }
    }

    public final Handler getHandler() {
        return (Handler) mainHandler.getValue();
    }

    public ParallelAdEngine(final List<String> adIds, final Class<T> clazz) {
        super(adIds, clazz);
    }
}
