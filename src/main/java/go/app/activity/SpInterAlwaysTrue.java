/*
 * A shared function object whose invoke returns true every time; SpInterProcessingActivity hands
 * its INSTANCE to AdStateStore.
 */
package go.app.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SpInterAlwaysTrue extends Lambda<Boolean> implements Function0<Boolean> {
   public static final SpInterAlwaysTrue INSTANCE = new SpInterAlwaysTrue();

   public SpInterAlwaysTrue() {
      super(0);
   }

   @Override
   public final Boolean invoke() {
      return true;
   }
}
