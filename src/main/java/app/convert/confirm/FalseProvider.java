/*
 * Zero-argument Kotlin function that always returns Boolean.FALSE. ConfirmMergeFilesFragment
 * passes it as the adapter's last constructor argument.
 */
package app.convert.confirm;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FalseProvider extends Lambda<Boolean> implements Function0<Boolean> {
   public static final FalseProvider INSTANCE = new FalseProvider();

   public FalseProvider() {
      super(0);
   }

   @Override
   public final Boolean invoke() {
      return Boolean.FALSE;
   }
}
