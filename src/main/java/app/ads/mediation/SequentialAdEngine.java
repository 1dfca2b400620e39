/*
 * Loads ads one request at a time, walking the slots from the last id down to index 0. Each step
 * skips a slot that is ready or already loading. Otherwise it loads that slot and continues from
 * the success or failure callback, so a walk has at most one request in flight. The walk ends at
 * index 0 or on a failure with code 2. It reports success if any slot is ready and the failure's
 * error otherwise.
 */
package app.ads.mediation;

import com.google.android.gms.ads.LoadAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import android.content.Context;

import java.util.List;

import tracking.AdStateHelper;

public final class SequentialAdEngine<T> extends AdEngine<T> {
    // Walks the ad ids from the given index down to 0, one request at a time.
    public static final <T> void loadSequential(final SequentialAdEngine<T> engine, final Function0<Unit> complete, final Context context, final Function2<? super Integer, ? super String, Unit> error, final int index) {
        // Marking the slot loading before the request keeps a second loadAd call from requesting
        // the same slot.
        if (!engine.getSlots().get(index).isReady() && !engine.getSlots().get(index).isLoading()) {
            engine.getSlots().get(index).setLoading(true);
            engine.getLoader().load(context.getApplicationContext(), engine.getAdIds().get(index), (T ad) -> {
                engine.getSlots().get(index).storeAd(ad, System.currentTimeMillis());
                // A success at index 0 always completes the walk, even when earlier ids in it
                // failed.
                if (index <= 0) {
                    engine.setErrorCode(null);
                    if (complete != null) complete.invoke();
                    AdStateHelper.INSTANCE.logLoadResult(context, engine.getAdType(), null, System.currentTimeMillis() - engine.getLastLoadTime());
                } else {
                    loadSequential(engine, complete, context, error, index - 1);
                }
                return Unit.INSTANCE;
            }, (LoadAdError e) -> {
                engine.getSlots().get(index).setLoading(false);
                // Error code 2 stops the walk to the remaining ids.
                if (index > 0 && e.getCode() != 2) {
                    loadSequential(engine, complete, context, error, index - 1);
                } else {
                    // anyLoaded also counts slots filled before this walk began.
                    if (engine.anyLoaded()) {
                        engine.setErrorCode(null);
                        if (complete != null) complete.invoke();
                        AdStateHelper.INSTANCE.logLoadResult(context, engine.getAdType(), null, System.currentTimeMillis() - engine.getLastLoadTime());
                    } else {
                        engine.setErrorCode(e.getCode());
                        if (error != null) error.invoke(e.getCode(), e.getMessage());
                        AdStateHelper.INSTANCE.logLoadResult(context, engine.getAdType(), e.getCode(), System.currentTimeMillis() - engine.getLastLoadTime());
                    }
                }
                return Unit.INSTANCE;
            });
        } else {
            // A skipped slot at index 0 ends the walk as a success without checking anyLoaded,
            // even when that slot is only still loading from an earlier call.
            if (index <= 0) {
                engine.setErrorCode(null);
                if (complete != null) complete.invoke();
                AdStateHelper.INSTANCE.logLoadResult(context, engine.getAdType(), null, System.currentTimeMillis() - engine.getLastLoadTime());
            } else {
                loadSequential(engine, complete, context, error, index - 1);
            }
        }
    }

    @Override
    public void loadAd(final Context context, final Function0<Unit> complete, final Function2<? super Integer, ? super String, Unit> error) {
        if (getAdIds().isEmpty()) {
            throw new IllegalArgumentException("adIds must have at least 1 item");
        }

        // When no slot needs loading, nothing is requested or logged and neither callback fires.
        if (needsLoad()) {
            setLastLoadTime(System.currentTimeMillis());
            loadSequential(this, complete, context, error, getAdIds().size() - 1);
            AdStateHelper.INSTANCE.logLoadStart(context, getAdType());
        }
    }

    public SequentialAdEngine(final List<String> adIds, final Class<T> clazz) {
        super(adIds, clazz);
    }
}
