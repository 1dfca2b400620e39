/*
 * Single-argument Kotlin function that prints a throwable's stack trace and returns Unit.
 * startMerge uses it as its error handler.
 */
package app.convert.confirm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorPrinter extends Lambda<Unit> implements Function1<Throwable, Unit> {
   public static final ErrorPrinter INSTANCE = new ErrorPrinter();

   public ErrorPrinter() {
      super(1);
   }

   @Override
   public Unit invoke(Throwable error) {
      error.printStackTrace();
      return Unit.INSTANCE;
   }
}
