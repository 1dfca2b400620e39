/*
 * Calls Throwable.addSuppressed by reflection through a method looked up once by a nested holder,
 * passing failures on unchanged, and supplies a Kotlin Random.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

import kotlin.collections.ArraysKt;

public class SuppressionHelper {
    /**
     * Does nothing when no matching addSuppressed was found. Any throwable from the null checks or
     * the reflective call, such as InvocationTargetException, reaches the caller as is, neither
     * wrapped nor declared.
     */
    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method method = SuppressedMethods.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, new Object[]{exception});
            }
        }
        catch (Throwable throwable) {
            throw SuppressionHelper.rethrowUnchecked(throwable);
        }
    }

    /**
     * Returns a new FallbackThreadLocalRandom on each call.
     */
    public Random createStrategy() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown; the RuntimeException
        // return type only lets callers write throw before the call.
        throw (T) thrown;
    }

    public static final class SuppressedMethods {
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();
        /**
         * Resolved once, when SuppressedMethods is first initialized, from Throwable's public
         * methods; null when no match exists.
         */
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            Method addSuppressed = null;
            int index = 0;
            int count = throwableMethods.length;
            while (index < count) {
                Method method = throwableMethods[index];
                // singleOrNull yields null for zero or several parameters, so only a one-argument
                // addSuppressed taking Throwable matches.
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")
                        && Intrinsics.areEqual(ArraysKt.singleOrNull(method.getParameterTypes()), Throwable.class)) {
                    addSuppressed = method;
                    break;
                }
                ++index;
            }
            addSuppressedMethod = addSuppressed;
            Method getSuppressed = null;
            for (Method method : throwableMethods) {
                // getSuppressed is matched by name alone; the first such method found is kept.
                if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                    getSuppressed = method;
                    break;
                }
            }
            getSuppressedMethod = getSuppressed;
        }
    }

}
