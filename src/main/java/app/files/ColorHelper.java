/*
 * Converts between "#RRGGBB" and "#AARRGGBB" color strings and applies colors to drawables,
 * through the shared INSTANCE. withAlpha builds an alpha-prefixed string on top of stripAlpha.
 * getAlphaFromColor reads that prefix back as a 0..1 fraction, and toHexColor formats a packed int
 * in the same eight-digit form.
 */
package app.files;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ColorHelper {
   @NotNull
   public static final ColorHelper INSTANCE = new ColorHelper();

   @NotNull
   public final String withAlpha(@NotNull String color, float alpha) {
      Intrinsics.checkNotNullParameter(color, "color");
      boolean isValid;
      // Only a seven-character "#RRGGBB" string with alpha within 0..1 passes; anything else, an
      // eight-digit input included, throws below.
      if(color.length() == 7 && kotlin.text.StringsKt.startsWith(color, "#", false)) {
         double alphaValue = (double)alpha;
         isValid = 0.0D <= alphaValue && alphaValue <= 1.0D;
      } else {
         isValid = false;
      }

      if(!isValid) {
         throw new IllegalArgumentException("Invalid color format or alpha value".toString());
      }

      // With full opacity the input comes back as given, because stripAlpha leaves a
      // seven-character string untouched.
      if(alpha == 1.0F) {
         return stripAlpha(color);
      }

      String baseColor = this.stripAlpha(color);
      // Example: alpha 0.5 gives 127.5, which rounds to 128 and formats as "80", so "#FF0000"
      // becomes "#80FF0000".
      String alphaHex = String.format("%02X", Arrays.copyOf(new Object[]{Integer.valueOf(kotlin.math.MathKt.roundToInt(alpha * 255))}, 1));
      Intrinsics.checkNotNullExpressionValue(alphaHex, "format(this, *args)");
      String rgb = baseColor.substring(1);
      Intrinsics.checkNotNullExpressionValue(rgb, "this as java.lang.String).substring(startIndex)");
      return "#" + alphaHex + rgb;
   }

   public final float getAlphaFromColor(@NotNull String color) {
      Intrinsics.checkNotNullParameter(color, "color");
      // Only the length is checked, so any nine-character string has characters 1..2 read as hex:
      // "#80FF0000" yields 128 / 255, about 0.502. Every other length counts as opaque.
      if(color.length() == 9) {
         String alphaHex = color.substring(1, 3);
         Intrinsics.checkNotNullExpressionValue(alphaHex, "this as java.lang.String\u2026ing(startIndex, endIndex)");
         return (float)Integer.parseInt(alphaHex, kotlin.text.CharsKt.checkRadix(16)) / 255.0F;
      } else {
         return 1.0F;
      }
   }

   public final void setStrokeColor(@Nullable Drawable drawable, int widthInPx, @NotNull String color) {
      Intrinsics.checkNotNullParameter(color, "color");
      if(drawable != null) {
         GradientDrawable gradient;
         if(drawable instanceof GradientDrawable) {
            gradient = (GradientDrawable)drawable;
         } else {
            gradient = null;
         }

         if(gradient != null) {
            // mutate() keeps the new stroke from reaching drawables that share this one's constant
            // state. Color.parseColor throws on a string it cannot parse.
            gradient.mutate();
            gradient.setStroke(widthInPx, Color.parseColor(color));
         }
      }
   }

   @NotNull
   public final String toHexColor(int color) {
      kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
      // %08X prints all 32 bits as unsigned hex, so 0xFF00FF00 gives "#FF00FF00".
      String format = String.format("#%08X", Arrays.copyOf(new Object[]{Integer.valueOf(color & -1)}, 1));
      Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
      return format;
   }

   @NotNull
   public final String stripAlpha(@NotNull String color) {
      Intrinsics.checkNotNullParameter(color, "color");
      if(color.length() == 9 && kotlin.text.StringsKt.startsWith(color, "#", false)) {
         // Drops the two alpha digits, so "#80FF0000" becomes "#FF0000".
         String rgb = color.substring(3);
         Intrinsics.checkNotNullExpressionValue(rgb, "this as java.lang.String).substring(startIndex)");
         return "#" + rgb;
      } else {
         return color;
      }
   }
}
