package app.util;

import in.l_2;

import java.lang.reflect.Method;

import kn.b_2;
import kn.c_2;

import wm.k_2;

public class SuppressionHelper {
    /**
     * Attaches exception to cause as suppressed through reflection; does nothing if the method was
     * not found.
     */
    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        try {
            l_2.g(cause, "cause");
            l_2.g(exception, "exception");
            Method method = SuppressedMethods.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, new Object[]{exception});
            }
        }
        catch (Throwable throwable) {
            // Any failure, including a null argument, propagates unchanged and undeclared rather
            // than wrapped.
            throw SuppressionHelper.rethrowUnchecked(throwable);
        }
    }

    public c_2 createStrategy() {
        return new b_2();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Looks up the Throwable methods once, when the class first initialises.
     */
    public static final class SuppressedMethods {
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            // getMethods lists only public methods, inherited ones included.
            Method[] throwableMethods = Throwable.class.getMethods();
            l_2.f(throwableMethods, "throwableMethods");
            Method addSuppressed = null;
            int index = 0;
            int count = throwableMethods.length;
            while (index < count) {
                Method method = throwableMethods[index];
                if (l_2.b(method.getName(), "addSuppressed")
                        && l_2.b(k_2.y(method.getParameterTypes()), Throwable.class)) {
                    addSuppressed = method;
                    break;
                }
                ++index;
            }
            // Stays null when no match exists, which addSuppressedSafely treats as a no-op.
            addSuppressedMethod = addSuppressed;
            Method getSuppressed = null;
            for (Method method : throwableMethods) {
                // Matched on name alone; the first hit is kept.
                if (l_2.b(method.getName(), "getSuppressed")) {
                    getSuppressed = method;
                    break;
                }
            }
            getSuppressedMethod = getSuppressed;
        }
    }

}
