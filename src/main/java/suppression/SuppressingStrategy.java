/*
 * Attaches one throwable to another as suppressed. It uses Throwable.addSuppressed when the
 * Android SDK level is 19 or higher, and otherwise defers to the Kotlin platform base. The SDK
 * level is read once, by reflection, when SdkVersion is initialised.
 */
package suppression;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressingStrategy extends PlatformImplementations {

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // On a plain JVM the Android Build class is absent, so sdkInt is null and this branch is
        // taken.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    // An unknown SDK version counts as new enough
    public final boolean isSdkAtLeast(int apiLevel) {
        Integer sdk = SdkVersion.sdkInt;
        return sdk == null || sdk >= apiLevel;
    }

    public static final class SdkVersion {
        public static final SdkVersion INSTANCE;
        public static final Integer sdkInt;

        static {
            // Any lookup error, a non-Integer value or a level of zero or below leaves sdkInt
            // null; a value of 18 is kept and makes isSdkAtLeast(19) false.
            Integer sdk = null;

            Object value;
            lookup: {
                try {
                    Class versionClass = Class.forName("android.os.Build$VERSION");
                    value = versionClass.getField("SDK_INT").get((Object) null);
                } catch (Throwable e) {
                    value = null;
                    break lookup;
                }

                if (!(value instanceof Integer)) {
                    value = null;
                }
            }

            Integer version = (Integer) value;
            if (version != null && (version > 0)) {
                sdk = version;
            }

            sdkInt = sdk;
            SdkVersion instance = new SdkVersion();

            INSTANCE = instance;
        }
    }
}
