package app.files;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import es.dmoral.toasty.Toasty;

/**
 * Only showSingleToast tracks its toast in the static field. The other helpers here never cancel
 * one another.
 */
public class ToastUtils {
   /**
    * This holds the last toast from showSingleToast, so the next call can cancel it before showing
    * its own.
    */
   public static Toast toast;

   // Phương thức hiển thị Toast chỉ 1 lần
   public static void showSingleToast(Context context, String message) {
      if (toast != null) {
         // Nếu toast đã có, cancel nó để đảm bảo chỉ một toast xuất hiện
         toast.cancel();
      } else {
         toast = new Toast(context);
      }

      // Tạo và hiển thị toast mới
      toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
      toast.show();
   }

   // Phương thức hiển thị Toast dài
   @NonNull
   public static Toast showLongToast(Context context, String message) {
      Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
      toast.show();
      return toast;
   }

   // Phương thức hủy Toast
   public static void cancelToast(Toast toast) {
      if (toast != null) {
         toast.cancel();
      }
   }

   /**
    * These toasts are not stored in the static field, so showSingleToast never cancels them.
    */
   public static void showShortCustom(Context context, String message) {
      Toasty.error(context, message, Toast.LENGTH_SHORT, false).show();
   }

   public static void showShortAlert(Context context, String message) {
      Toasty.info(context, message, Toast.LENGTH_SHORT, false).show();
   }

   public static void showLongAlert(Context context, String message) {
      Toasty.success(context, message, Toast.LENGTH_LONG, false).show();
   }

   public static void showShortInfo(Context context, String message) {
      Toasty.warning(context, message, Toast.LENGTH_SHORT, false).show();
   }

}
