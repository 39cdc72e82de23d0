package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread, small hex helpers, and the empty animation callbacks that listeners
 * extending this override.
 */
public abstract class ToastUtils {
   public void onAnimationStart() {
   }

   public void onAnimationEnd() {
   }

   public void onAnimationCancel() {
   }

   public static void show(final Context context, final int resId) {
      show(context, context.getString(resId));
   }

   // Shown on the main thread, as callers run on background threads too
   public static void show(final Context context, final CharSequence text) {
      if(context == null) {
         return;
      }
      final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, text, Toast.LENGTH_LONG).show());
   }

   public static boolean charEquals(final char c, final char c2, final boolean ignoreCase) {
      if(c == c2) {
         return true;
      }
      if(!ignoreCase) {
         return false;
      }
      return Character.toUpperCase(c) == Character.toUpperCase(c2) || Character.toLowerCase(c) == Character.toLowerCase(c2);
   }

   public static String toHexString(final byte[] data, final int offset, final int length) {
      final char[] chars = new char[length * 2];
      for(int i = 0; i < length; i++) {
         final int b = data[offset + i] & 0xFF;
         chars[i * 2] = HexDump.HEX_DIGITS[b >> 4];
         chars[i * 2 + 1] = HexDump.HEX_DIGITS[b & 0xF];
      }
      return new String(chars);
   }

   public static Task failedTask(final Exception e) {
      final Task task = new Task();
      task.setException(e);
      return task;
   }
}
