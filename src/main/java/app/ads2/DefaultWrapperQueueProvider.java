/*
 * Initializer for InlineAds' lazy wrapperQueue. On first access it builds the queue through
 * getWrapperQueueOf, which fills it with two unloaded wrappers.
 */
package app.ads2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Queue;

public final class DefaultWrapperQueueProvider extends Lambda<Queue<InlineAds.InlineAdWrapper>> implements Function0<Queue<InlineAds.InlineAdWrapper>> {
    public static final DefaultWrapperQueueProvider INSTANCE = new DefaultWrapperQueueProvider();
    public DefaultWrapperQueueProvider() {
        super(0);
    }

    @Override
    public final Queue<InlineAds.InlineAdWrapper> invoke() {
        return InlineAds.getWrapperQueueOf(InlineAds.INSTANCE);
    }
}
