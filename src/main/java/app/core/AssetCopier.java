/*
 * Gathers static helpers used across the app: Android service and intent helpers, reflection
 * lookups that walk the superclass chain, string and number parsing, shell escaping, CPU
 * architecture detection and copying an asset file to disk. It also holds carry-less field
 * arithmetic on four-word long arrays. In it, gfMultiply splits operands with expandLimbs,
 * multiplies limbs with multiplyWord and folds the product with reduce, and squareTimes repeats
 * squaring through reduce. mulModP folds a sixteen-word int value into eight words modulo PRIME.
 * getMetaData is the one method here that shares state, reading and writing appContext and
 * metaData while holding lock.
 */
package app.core;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib3c.lib3c_root;

public abstract class AssetCopier
{
   /**
    * Cache key for getMetaData: the application context whose metadata is currently held in
    * metaData.
    */
   public static Context  appContext;
   public static Bundle   metaData;
   public static long x0 = -1L;
   public static long x1 = -1L;
   /**
    * Guards appContext and metaData in getMetaData, so the lookup and both assignments happen as
    * one step.
    */
   public static final Object   lock = new Object();

   /**
    * Lowercase hex characters indexed by nibble value 0 to 15.
    */
   public static final char[] HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   public static final ScalarHolder p19 = new ScalarHolder(19, (byte) 0);
   // secp256k1 field prime as little-endian 32-bit words
   public static final int[] PRIME = new int[] { -977, -2, -1, -1, -1, -1, -1, -1 };
   public static final ObjectPool largePool = new ObjectPool(12);
   public static final ObjectPool smallPool = new ObjectPool(1);

   /**
    * Accepts only 32-byte keys and passes them to KeyValidator. Any Throwable, including the
    * checked InvalidKeyException or a NullPointerException from a null key, leaves unchanged
    * through sneakyThrow without being declared.
    */
   public AssetCopier(final byte[] key) {
      try {
         if(key.length != 32) {
            throw new InvalidKeyException("The key length in bytes must be 32.");
         }
         KeyValidator.validate(key);
      }
      catch(Throwable ex) {
         throw sneakyThrow(ex);
      }
   }

   /**
    * Uses the loader of clazz when it has one. Classes from the bootstrap loader report null, so
    * the lookup then goes through ClassLoadAction under AccessController.doPrivileged. Returns
    * null instead of throwing when the class is absent.
    */
   public static Class loadClassSafe(final Class clazz, final String className) {
      try {
         final ClassLoader loader = clazz.getClassLoader();
         if(loader != null) {
            return loader.loadClass(className);
         }
         return (Class)AccessController.doPrivileged(new ClassLoadAction(className));
      }
      catch(ClassNotFoundException ex) {
         return null;
      }
   }

   /**
    * Logs each extra at verbose level with its runtime class, e.g. "Intent key count = 3
    * (Integer)". A null intent logs nothing.
    */
   public static void logIntentExtras(final Intent intent) {
      if(intent != null) {
         final Bundle extras = intent.getExtras();
         if(extras == null) {
            Log.d("3c.lib", "No extras in intent " + intent);
         }
         else {
            for(final String s : extras.keySet()) {
               final Object value = extras.get(s);
               if(value != null) {
                  Log.v("3c.lib", "Intent key " + s + " = " + value + " (" + value.getClass().getSimpleName() + ")");
               }
               else {
                  Log.v("3c.lib", "Intent key " + s + " = null");
               }
            }
         }
      }
   }

   // Multiplies two binary field elements (Karatsuba over 49-bit limbs) and reduces the product
   public static void gfMultiply(final long[] array, final long[] array2, final long[] array4) {
      // array5 collects the product in eight 49-bit slots before repacking. array8 is the scratch
      // table for multiplyWord; its entry 0 is never written and stays zero, which every zero
      // window lookup requires.
      final long[] array5 = new long[8];
      final long[] array6 = new long[4];
      final long[] array7 = new long[4];
      // Both operands are split into four 49-bit limbs so that each limb product spans only two
      // result slots.
      expandLimbs(array, array6);
      expandLimbs(array2, array7);
      final long[] array8 = new long[8];
      // The four diagonal products a_i*b_i land at slots i and i+1.
      multiplyWord(array8, array6[0], array7[0], array5, 0);
      multiplyWord(array8, array6[1], array7[1], array5, 1);
      multiplyWord(array8, array6[2], array7[2], array5, 2);
      multiplyWord(array8, array6[3], array7[3], array5, 3);
      // A running XOR from the top turns the diagonal terms into the shared sums that the two-limb
      // Karatsuba step needs before its cross terms are added.
      for(int i = 5; i > 0; --i) {
         array5[i] ^= array5[i - 1];
      }
      // Cross terms for limb pairs (0,1) and (2,3): (a0^a1)(b0^b1) at slot 1 and (a2^a3)(b2^b3) at
      // slot 3.
      multiplyWord(array8, array6[0] ^ array6[1], array7[0] ^ array7[1], array5, 1);
      multiplyWord(array8, array6[2] ^ array6[3], array7[2] ^ array7[3], array5, 3);
      // A second prefix pass at stride 2 prepares the outer Karatsuba level, which joins the low
      // and high halves.
      for(int j = 7; j > 1; --j) {
         array5[j] ^= array5[j - 2];
      }
      // Outer level: n3/n4 and n5/n6 are the XORs of the low and high halves. Their middle product
      // goes to slot 3, and the two half products in array9 are folded into slots 2 to 5 below.
      final long n3 = array6[0] ^ array6[2];
      final long n4 = array6[1] ^ array6[3];
      final long n5 = array7[0] ^ array7[2];
      final long n6 = array7[1] ^ array7[3];
      multiplyWord(array8, n3 ^ n4, n5 ^ n6, array5, 3);
      final long[] array9 = new long[3];
      multiplyWord(array8, n3, n5, array9, 0);
      multiplyWord(array8, n4, n6, array9, 1);
      final long n7 = array9[0];
      final long n8 = array9[1];
      final long n9 = array9[2];
      final long n10 = array5[2] ^ n7;
      array5[2] = n10;
      final long n11 = n7 ^ n8 ^ array5[3];
      array5[3] = n11;
      final long n12 = n8 ^ n9 ^ array5[4];
      array5[4] = n12;
      final long n13 = n9 ^ array5[5];
      array5[5] = n13;
      final long n14 = array5[0];
      final long n15 = array5[1];
      final long n16 = array5[6];
      final long n17 = array5[7];
      // Repacks the 49-bit slots into 64-bit words, with slot k starting at bit 49k. Slot 2 starts
      // at 98 = 64+34, slot 3 at 147 = 128+19, slot 4 at 196 = 192+4, slot 5 at 245 = 192+53, slot
      // 6 at 294 = 256+38 and slot 7 at 343 = 320+23, which gives the shift pairs used here.
      array5[0] = n14 ^ n15 << 49;
      array5[1] = n15 >>> 15 ^ n10 << 34;
      array5[2] = n10 >>> 30 ^ n11 << 19;
      array5[3] = n11 >>> 45 ^ n12 << 4 ^ n13 << 53;
      array5[4] = n12 >>> 60 ^ n16 << 38 ^ n13 >>> 11;
      array5[5] = n16 >>> 26 ^ n17 << 23;
      array5[6] = n17 >>> 41;
      // Word 7 is cleared because reduce reads only words 0 to 6.
      array5[7] = 0L;
      reduce(array5, array4);
   }

   /**
    * Reads Build.VERSION.PREVIEW_SDK_INT reflectively. Any failure, including a missing field, is
    * logged and yields 0.
    */
   public static int getPreviewSdkInt() {
      try {
         return (Integer)Build.VERSION.class.getField("PREVIEW_SDK_INT").get(null);
      }
      catch(Exception e) {
         Log.e("3c.lib", "Cannot get PREVIEW_SDK_INT", e);
         return 0;
      }
   }

   /**
    * Writes the value as two unsigned 32-bit words, low half first, so readLong must consume them
    * in that order.
    */
   public static void writeLong(final LongBox longBox, final BinaryStream binaryStream) {
      final long a = longBox.value;
      binaryStream.writeUInt32(a & 0xFFFFFFFFL);
      binaryStream.writeUInt32(a >> 32 & 0xFFFFFFFFL);
   }

   public static LongBox readLong(final BinaryStream binaryStream) throws DataException {
      // Java evaluates the left operand of | first, so the first word read becomes the low 32
      // bits, matching writeLong.
      final long value = binaryStream.reader.readUnsignedInt(binaryStream) | binaryStream.reader.readUnsignedInt(binaryStream) << 32;
      return new LongBox(value);
   }

   // Reduces a 512-bit value modulo the secp256k1 prime 2^256 - 2^32 - 977
   public static void mulModP(final int[] array, final int[] array2) {
      // Folding uses 2^256 ≡ 2^32 + 977 modulo the prime. Each high word array[8+i] adds 977 times
      // itself at word i and itself at word i+1, with carries passed on in the top half of each
      // long.
      final long n = 0xFFFFFFFFL & 977L;
      final long n2 = array[8] & 0xFFFFFFFFL;
      final long n3 = n * n2 + (array[0] & 0xFFFFFFFFL);
      array2[0] = (int)n3;
      final long n4 = n * (array[9] & 0xFFFFFFFFL) + n2 + (array[1] & 0xFFFFFFFFL) + (n3 >>> 32);
      array2[1] = (int)n4;
      final long n5 = n * (array[10] & 0xFFFFFFFFL) + (array[9] & 0xFFFFFFFFL) + (array[2] & 0xFFFFFFFFL) + (n4 >>> 32);
      array2[2] = (int)n5;
      final long n6 = n * (array[11] & 0xFFFFFFFFL) + (array[10] & 0xFFFFFFFFL) + (array[3] & 0xFFFFFFFFL) + (n5 >>> 32);
      array2[3] = (int)n6;
      final long n7 = n * (array[12] & 0xFFFFFFFFL) + (array[11] & 0xFFFFFFFFL) + (array[4] & 0xFFFFFFFFL) + (n6 >>> 32);
      array2[4] = (int)n7;
      final long n8 = n * (array[13] & 0xFFFFFFFFL) + (array[12] & 0xFFFFFFFFL) + (array[5] & 0xFFFFFFFFL) + (n7 >>> 32);
      array2[5] = (int)n8;
      final long n9 = n * (array[14] & 0xFFFFFFFFL) + (array[13] & 0xFFFFFFFFL) + (array[6] & 0xFFFFFFFFL) + (n8 >>> 32);
      array2[6] = (int)n9;
      final long n10 = n * (array[15] & 0xFFFFFFFFL) + (array[14] & 0xFFFFFFFFL) + (array[7] & 0xFFFFFFFFL) + (n9 >>> 32);
      array2[7] = (int)n10;
      // array[15]'s own 2^32 share has no word 8 to land in. So it is added to the carry out of
      // word 7 and folded a second time, the same way, into words 0 to 3.
      final long n11 = (n10 >>> 32) + (array[15] & 0xFFFFFFFFL);
      final long n12 = n * (n11 & 0xFFFFFFFFL) + (array2[0] & 0xFFFFFFFFL);
      array2[0] = (int)n12;
      final long n13 = n * (n11 >>> 32) + (n11 & 0xFFFFFFFFL) + (array2[1] & 0xFFFFFFFFL) + (n12 >>> 32);
      array2[1] = (int)n13;
      final long n14 = (n11 >>> 32) + (array2[2] & 0xFFFFFFFFL) + (n13 >>> 32);
      array2[2] = (int)n14;
      // Only word 3 is updated here; a carry left in n15 is handled by the check below.
      final long n15 = (n14 >>> 32) + (array2[3] & 0xFFFFFFFFL);
      array2[3] = (int)n15;
      // A final call to GeneralUtils.addWordInPlace with 977 happens when the carry ripples past
      // word 7 through GeneralUtils.carryIncrementWords, or when the top word is all ones and the
      // result is at least PRIME.
      if((n15 >>> 32 != 0L && GeneralUtils.carryIncrementWords(8, 4, array2) != 0) || (array2[7] == -1 && org.bouncycastle.math.raw.Nat256.gte(array2, PRIME))) {
         GeneralUtils.addWordInPlace(8, 977, array2);
      }
   }

   // Reduces a 7-word polynomial product into a 4-word field element
   public static void reduce(final long[] array, final long[] array2) {
      final long n = array[0];
      final long n2 = array[1];
      final long n3 = array[2];
      final long n4 = array[3];
      final long n5 = array[4];
      final long n6 = array[5];
      final long n7 = array[6];
      // Word 6 is folded down first. Shifts of 63, 1, 14 and 50 move each bit down 193 places and
      // also 178 places. n8 is word 4 after taking in what falls on it.
      final long n8 = n5 ^ n7 >>> 50;
      // n9 is word 3 after folding; its bit 0 is bit 192, the top bit kept. n10 is everything
      // above it, folded into word 0 and again 15 bits higher.
      final long n9 = n4 ^ (n7 >>> 1 ^ n7 << 14) ^ n6 >>> 50;
      final long n10 = n9 >>> 1;
      array2[0] = n ^ n8 << 63 ^ n10 ^ n10 << 15;
      array2[1] = n9 >>> 50 ^ (n2 ^ n6 << 63 ^ (n8 >>> 1 ^ n8 << 14));
      array2[2] = n3 ^ n7 << 63 ^ (n6 >>> 1 ^ n6 << 14) ^ n8 >>> 50;
      // Only bit 192 remains in word 3, so results are 193-bit values.
      array2[3] = 1L & n9;
   }

   /**
    * Boolean.parseBoolean returns true only for "true" in any letter case; everything else,
    * including null, yields false.
    */
   public static boolean parseBooleanSafe(final String s) {
      try {
         return Boolean.parseBoolean(s);
      }
      catch(NumberFormatException ex) {
         Log.w("3c.lib", "Cannot parse boolean from " + s + ": " + ex);
      }
      return false;
   }

   /**
    * A null or malformed string, e.g. "12a" with fallback 5, logs a warning and returns 5.
    */
   public static long parseLongOrDefault(final String s, final long n) {
      try {
         return Long.parseLong(s);
      }
      catch(NumberFormatException ex) {
         Log.w("3c.lib", "Cannot parse long from \"" + s + "\" using fallback " + n);
      }
      return n;
   }

   /**
    * Unlike String.split, this keeps every empty field and treats c literally. For example,
    * "a,,b," split on ',' gives ["a", "", "b", ""], and "" gives a single empty string.
    */
   public static String[] splitString(final String s, final char c) {
      final ArrayList<String> list = new ArrayList<>();
      int n = 0;
      int index;
      while((index = s.indexOf(c, n)) != -1) {
         list.add(s.substring(n, index));
         n = index + 1;
      }
      list.add(s.substring(n));
      final String[] array = list.toArray(new String[0]);
      list.clear();
      return array;
   }

   // Squares a field element n times
   public static void squareTimes(int n, final long[] array, final long[] array2) {
      // Holds the unreduced square, which reduce reads from words 0 to 6. Word 6 is set directly
      // from bit 192 of the input, since reduce leaves only bit 0 in word 3.
      final long[] array4 = new long[8];
      FileFactory.expandWords(3, array, array4);
      array4[6] = array[3] & 1L;
      // The first squaring happens before n is tested, so an n of 0 or less still squares once.
      // Otherwise the result in array2 is fed back until n squarings are done.
      while(true) {
         reduce(array4, array2);
         if(--n <= 0) {
            return;
         }
         FileFactory.expandWords(3, array2, array4);
         array4[6] = array2[3] & 1L;
      }
   }

   /**
    * Starts the service through the application context, after adding FLAG_ACTIVITY_NEW_TASK to
    * the caller's intent. Returns the started component, or null after any failure.
    */
   public static ComponentName startServiceSafely(final Context context, final Intent intent, final boolean b) {
      try {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         return context.getApplicationContext().startService(intent);
      }
      catch(Exception ex2) {
         Exception ex = ex2;
         // When b is set, a failed plain start is retried as a foreground service. This happens
         // only on API 26 or newer, and only when the SDK is at most 33 or FOREGROUND_SERVICE is
         // granted (0 is PERMISSION_GRANTED). A failure there replaces the exception that gets
         // logged.
         if(b && (isSdkAtMost(33) || context.checkCallingOrSelfPermission("android.permission.FOREGROUND_SERVICE") == 0)) {
            try {
               if(Build.VERSION.SDK_INT >= 26) {
                  Log.w("3c.lib", "Trying to start service in foreground " + intent, ex);
                  return context.getApplicationContext().startForegroundService(intent);
               }
            }
            catch(Exception ex3) {
               ex = ex3;
            }
         }
         // An explicit intent is logged by its component's short class name.
         final ComponentName component = intent.getComponent();
         if(component != null) {
            Log.e("3c.lib", "Cannot start service " + component.getShortClassName(), ex);
         }
         else {
            Log.e("3c.lib", "Cannot start service " + intent.getClass().getSimpleName(), ex);
         }
         return null;
      }
   }

   public static boolean isNullOrEmpty(final String s) {
      return s == null || s.isEmpty();
   }

   // Parses eight ASCII digits starting at the given index, or returns -1
   public static int parseEightDigits(final int n, final CharSequence charSequence) {
      // Packs chars n..n+3 into one long and n+4..n+7 into another, 16 bits per char, with the
      // earlier char in the lower lane. An index past the end fails in charAt.
      final long n2 = charSequence.charAt(n) | (long)charSequence.charAt(n + 1) << 16 | (long)charSequence.charAt(n + 2) << 32
            | (long)charSequence.charAt(n + 3) << 48;
      final long n3 = charSequence.charAt(n + 4) | (long)charSequence.charAt(n + 5) << 16 | (long)charSequence.charAt(n + 6) << 32;
      final long n4 = (long)charSequence.charAt(n + 7) << 48 | n3;
      // The same per-lane offset is subtracted from both longs. The mask test on these differences
      // and on the added sums returns -1 if any lane is outside the accepted range, so one bad
      // char rejects all eight.
      final long n5 = n2 - 13511005043687472L;
      final long n6 = n4 - 13511005043687472L;
      if(((n4 + 19703549022044230L | n6 | (n2 + 19703549022044230L | n5)) & ~0x7F007F007F007FL) != 0L) {
         return -1;
      }
      // One multiply per long gathers its four lanes into a four-digit number in the top 16 bits,
      // and the first group is scaled by 10000. For example, "12345678" gives 1234 * 10000 + 5678
      // = 12345678.
      return (int)(n5 * 281475406208040961L >>> 48) * 10000 + (int)(n6 * 281475406208040961L >>> 48);
   }

   // Decodes four hex digits packed as 16-bit chars in a long, or returns -1
   public static long getAssType(final long n) {
      // n holds four chars in 16-bit lanes, and n2 subtracts a per-lane offset. The test compares
      // lane-wise high bits from two more offset subtractions and returns -1 if any lane falls
      // outside the accepted ranges.
      final long n2 = n - 13511005043687472L;
      final long n4 = n - -9207186978729525190L & 0x8000800080008000L;
      if(n4 != (n - -9196209287131529119L & 0x8000800080008000L & (0x7FFF7FFF7FFF7FFFL ^ n2) + 15481359945891895L)) {
         return -1L;
      }
      // n5 widens each flag bit in n4 to a full 0xFFFF lane mask. Flagged lanes then take the
      // extra subtraction, and the others keep their n2 value.
      final long n5 = (n4 >>> 15) * 65535L;
      final long n6 = ~n5 & n2 | n2 - (n5 & 0x27002700270027L);
      // The two shift-and-OR folds gather each lane's low four bits into the low 16 bits, lane 0
      // lowest. Lane 1 moves down 12 bits to bits 4 to 7, and the 24-bit fold brings lanes 2 and 3
      // to bits 8 to 15.
      final long n7 = n6 | n6 >>> 12;
      return (n7 | n7 >>> 24) & 0xFFFFL;
   }

   /**
    * Parses the range [n, n2) as decimal and returns -1 if any char is not an ASCII digit. An
    * empty range returns 0, and "x42y" with range 1..3 gives 42.
    */
   public static int parseDigits(final CharSequence charSequence, int n, final int n2) {
      int n3 = 0;
      boolean b = true;
      while(n < n2) {
         final char char1 = charSequence.charAt(n);
         b &= isDigit(char1);
         n3 = n3 * 10 + char1 - '0';
         ++n;
      }
      if(b) {
         return n3;
      }
      return -1;
   }

   /**
    * Builds a Play Store details URI with id and referrer, then appends every other map entry as a
    * query parameter. Entries keyed id or referrer are skipped so they are not duplicated. Keys
    * and values must be Strings or the casts throw. A null map adds nothing. The intent is pinned
    * to the Play Store app.
    */
   public static Intent buildStoreIntent(final String s, final String s2, final Map map) {
      final Uri.Builder appendQueryParameter = new Uri.Builder().scheme("https").authority("play.google.com").path("store/apps/details").appendQueryParameter("id", s).appendQueryParameter("referrer", s2);
      if(map != null) {
         for(final Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
            final String s3 = (String)entry.getKey();
            if(!s3.equals("id") && !s3.equals("referrer")) {
               appendQueryParameter.appendQueryParameter(s3, (String)entry.getValue());
            }
         }
      }
      final Intent intent = new Intent("android.intent.action.VIEW", appendQueryParameter.build());
      intent.setPackage("com.android.vending");
      return intent;
   }

   /**
    * Pairs field s of o, found through findField so private and inherited fields work, with the
    * array class of clazz, which is taken from an empty array instance.
    */
   public static FieldArrayAppender createFieldWrapper(final String s, final Class clazz, final Object o) {
      return new FieldArrayAppender(o, findField(o, s), Array.newInstance(clazz, 0).getClass(), 23, false);
   }

   /**
    * Pins the details view to the Play Store app and marks it with overlay, callerId and
    * hsdp_caller_source extras.
    */
   public static Intent buildOverlayIntent(final String s, final String s2, final String s3, final Map map) {
      final Intent intent = new Intent("android.intent.action.VIEW", buildDetailsUri(s, s2, map));
      intent.setPackage("com.android.vending");
      intent.putExtra("overlay", true);
      intent.putExtra("callerId", s3);
      intent.putExtra("hsdp_caller_source", "hpoa");
      return intent;
   }

   /**
    * Same query building as buildStoreIntent but on path "d". Here the map must not be null, since
    * its entrySet is read without a check.
    */
   public static Uri buildDetailsUri(final String s, final String s2, final Map map) {
      final Uri.Builder appendQueryParameter = new Uri.Builder().scheme("https").authority("play.google.com").path("d").appendQueryParameter("id", s).appendQueryParameter("referrer", s2);
      for(final Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
         final String s3 = (String)entry.getKey();
         if(!s3.equals("id") && !s3.equals("referrer")) {
            appendQueryParameter.appendQueryParameter(s3, (String)entry.getValue());
         }
      }
      return appendQueryParameter.build();
   }

   /**
    * Calls the one-argument method s taking clazz2 with serializable and casts the result to
    * clazz. Failures from the call or the cast are wrapped in WrapperBase. A missing method fails
    * earlier, inside findMethod.
    */
   public static Object invokeMethod(final Object o, final String s, final Class clazz, final Class clazz2, final Serializable serializable) {
      final Method method = findMethod(o.getClass(), s, clazz2);
      try {
         return clazz.cast(method.invoke(o, serializable));
      }
      catch(Exception ex) {
         throw new WrapperBase("Failed to invoke method " + s + " on an object of type " + o.getClass(), ex);
      }
   }

   /**
    * Like invokeMethod, for a method taking (clazz, File, clazz2) whose result must be an
    * Object[].
    */
   public static Object invokeMethodWithArrays(final Object o, final String s, final Class clazz, final ArrayList list, final File file, final Class clazz2, final ArrayList list2) {
      final Method method = findMethod(o.getClass(), s, clazz, File.class, clazz2);
      try {
         return Object[].class.cast(method.invoke(o, list, file, list2));
      }
      catch(Exception ex) {
         throw new WrapperBase("Failed to invoke method " + s + " on an object of type " + o.getClass(), ex);
      }
   }

   /**
    * Searches o's class and then each superclass, so private and inherited fields are found and
    * the most derived match wins. Interfaces are not searched. The field is made accessible before
    * it is returned.
    */
   public static Field findField(final Object o, final String s) {
      Class superClass = o.getClass();
      while(superClass != null) {
         try {
            final Field declaredField = superClass.getDeclaredField(s);
            if(!declaredField.isAccessible()) {
               declaredField.setAccessible(true);
            }
            return declaredField;
         }
         catch(NoSuchFieldException ex) {
            superClass = superClass.getSuperclass();
         }
      }
      throw new WrapperBase("Failed to find a field named " + s + " on an object of instance " + o.getClass().getName(), 0);
   }

   /**
    * Same walk as findField, for a method with exactly these parameter types; the error lists the
    * requested types.
    */
   public static Method findMethod(final Class clazz, final String s, final Class... array) {
      Class superClass = clazz;
      while(superClass != null) {
         try {
            final Method declaredMethod = superClass.getDeclaredMethod(s, array);
            if(!declaredMethod.isAccessible()) {
               declaredMethod.setAccessible(true);
            }
            return declaredMethod;
         }
         catch(NoSuchMethodException ex) {
            superClass = superClass.getSuperclass();
         }
      }
      throw new WrapperBase(String.format("Could not find a method named %s with parameters %s in type %s", s, Arrays.asList(array), clazz), 0);
   }

   /**
    * Returns false only when this process is listed with importance 100 (IMPORTANCE_FOREGROUND)
    * while the screen is interactive and unlocked, or when a system service or the process list is
    * unavailable. If this process is not listed, it returns true.
    */
   public static boolean isInBackground(final Context context) {
      final KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
      if(keyguardManager == null) {
         return false;
      }
      final PowerManager powerManager = context.getSystemService(PowerManager.class);
      if(powerManager == null) {
         return false;
      }
      final ActivityManager activityManager = context.getSystemService(ActivityManager.class);
      if(activityManager == null) {
         return false;
      }
      final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
      if(runningAppProcesses == null) {
         return false;
      }
      for(final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
         if(android.os.Process.myPid() != runningAppProcessInfo.pid) {
            continue;
         }
         if(powerManager.isInteractive() && !keyguardManager.isKeyguardLocked() && runningAppProcessInfo.importance == 100) {
            return false;
         }
         return true;
      }
      return true;
   }

   /**
    * For example, ["a"] and ["b", "c"] give ["a", "b", "c"]; neither input array is modified.
    */
   public static String[] concatArrays(final String[] original, final String[] array) {
      final String[] copy = Arrays.copyOf(original, original.length + array.length);
      System.arraycopy(array, 0, copy, original.length, array.length);
      return copy;
   }

   /**
    * If target already exists, lib3c_root.rootChmod with 666 is tried, and tried again with the
    * first flag set to true when the first attempt fails.
    */
   public static boolean installAssetBinary(final Context context, final String name, final String target) {
      if(new File(target).exists() && !lib3c_root.rootChmod(false, false, "666", target)) {
         lib3c_root.rootChmod(true, false, "666", target);
      }
      InputStream inputStream = null;
      OutputStream outputStream = null;
      try {
         // FileOutputStream truncates an existing target. The asset is then copied in 20 KB chunks
         // until read returns -1.
         inputStream = context.getAssets().open(name);
         outputStream = new FileOutputStream(target);
         final byte[] array = new byte[20480];
         while(true) {
            final int read = inputStream.read(array);
            if(read == -1) {
               break;
            }
            outputStream.write(array, 0, read);
         }
         return true;
      }
      catch(Exception ex) {
         // Any failure, such as a missing asset or an unwritable target, is logged and returns
         // false; a failure mid-copy leaves the bytes written so far.
         Log.e("3c.lib", "Failed to install " + name + " binary to system folders", ex);
         return false;
      }
      finally {
         // Both streams are closed whatever happened, and errors from close are ignored.
         if(inputStream != null) {
            try {
               inputStream.close();
            }
            catch(IOException ex2) {}
         }
         if(outputStream != null) {
            try {
               outputStream.close();
            }
            catch(IOException ex3) {}
         }
      }
   }

   /**
    * n equal to n2 is allowed, as for an exclusive end index; only n greater than n2 throws.
    */
   public static final void checkRange(final int n, final int n2) {
      if(n > n2) {
         throw new IndexOutOfBoundsException("toIndex (" + n + ") is greater than size (" + n2 + ").");
      }
   }

   /**
    * Escapes bytes in C style. Quote, apostrophe, backslash and the named control characters get
    * two-char escapes. Other bytes outside 32..126 get a three-digit octal escape, and the rest
    * are copied as is.
    */
   public static String escapeProtoBytes(final ByteSequence bytes) {
      final StringBuilder sb = new StringBuilder(bytes.size());
      for(int i = 0; i < bytes.size(); ++i) {
         final byte b = bytes.byteAt(i);
         switch(b) {
            case 34: {
               sb.append("\\\"");
               break;
            }
            case 39: {
               sb.append("\\'");
               break;
            }
            case 92: {
               sb.append("\\\\");
               break;
            }
            case 7: {
               sb.append("\\a");
               break;
            }
            case 8: {
               sb.append("\\b");
               break;
            }
            case 12: {
               sb.append("\\f");
               break;
            }
            case 10: {
               sb.append("\\n");
               break;
            }
            case 13: {
               sb.append("\\r");
               break;
            }
            case 9: {
               sb.append("\\t");
               break;
            }
            case 11: {
               sb.append("\\v");
               break;
            }
            default: {
               // Java bytes are signed, so every byte 0x80 and above is negative and takes this
               // branch. The masks use its low eight bits: 0xFF (-1) gives a backslash then 377,
               // and 0x01 gives a backslash then 001.
               if(b < 32 || b > 126) {
                  sb.append('\\');
                  sb.append((char)((b >>> 6 & 0x3) + 48));
                  sb.append((char)((b >>> 3 & 0x7) + 48));
                  sb.append((char)((b & 0x7) + 48));
                  break;
               }
               sb.append((char)b);
               break;
            }
         }
      }
      return sb.toString();
   }

   public static InvocationHandler getWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // Loads the glue class through the WebView class loader without initializing it, then calls
      // its static no-argument createWebViewProviderFactory. Reflection failures propagate as the
      // declared exceptions.
      return (InvocationHandler)Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, getWebViewClassLoader()).getDeclaredMethod("createWebViewProviderFactory", (Class<?>[])null).invoke(null, (Object[])null);
   }

   /**
    * Returns the first match outside /sbin. A match under /sbin is kept only as a fallback, with
    * the last such match winning, and with no match the name comes back unchanged. With PATH
    * "/sbin:/system/xbin" and the file in both folders, "tool" gives "/system/xbin/tool".
    */
   public static String findInPath(String absolutePath) {
      String s = System.getenv("PATH");
      if(s == null) {
         // Used when PATH is unset.
         s = "/system/bin:/system/xbin";
      }
      String absolutePath2 = null;
      final String[] split = s.split(":");
      for(int length = split.length, i = 0; i < length; ++i) {
         final File file = new File(split[i] + "/" + absolutePath);
         if(file.exists()) {
            if(!file.getAbsolutePath().startsWith("/sbin")) {
               return file.getAbsolutePath();
            }
            absolutePath2 = file.getAbsolutePath();
         }
      }
      if(absolutePath2 != null) {
         absolutePath = absolutePath2;
      }
      return absolutePath;
   }

   public static int getColorCompat(final Context context, final int n) {
      // Resolves the color with no theme.
      return context.getResources().getColor(n, null);
   }

   public static String getCallerInfo() {
      // Index 0 of the new stack trace is this method, so index 1 is its caller; the result looks
      // like ".(Main.java:42) run()".
      final StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
      return ".(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ") " + stackTraceElement.getMethodName() + "()";
   }

   public static String getCallerFileLine() {
      // Like getCallerInfo, without the method name.
      final StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
      return ".(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")";
   }

   /**
    * Lowers each nonzero RGB channel by n2 and alpha by n3. A zero channel stays zero, and the
    * others are clamped to 0..255, so a negative n2 brightens. For example, 0xFF806000 with n2 =
    * 16 gives red 128 - 16 = 112, green 96 - 16 = 80 and blue 0. Alpha is not clamped.
    */
   public static int shiftColor(final int n, final int n2, final int n3) {
      int n4;
      if(Color.red(n) != 0) {
         n4 = Color.red(n) - n2;
      }
      else {
         n4 = 0;
      }
      int n6;
      if(Color.green(n) != 0) {
         n6 = Color.green(n) - n2;
      }
      else {
         n6 = 0;
      }
      int n9;
      if(Color.blue(n) != 0) {
         n9 = Color.blue(n) - n2;
      }
      else {
         n9 = 0;
      }
      if(n4 < 0) {
         n4 = 0;
      }
      else if(n4 > 255) {
         n4 = 255;
      }
      if(n6 < 0) {
         n6 = 0;
      }
      else if(n6 > 255) {
         n6 = 255;
      }
      if(n9 < 0) {
         n9 = 0;
      }
      else if(n9 > 255) {
         n9 = 255;
      }
      return Color.argb(Color.alpha(n) - n3, n4, n6, n9);
   }

   /**
    * Caches the metadata per application context, and queries the package manager only when a
    * different application context arrives. A missing MetaDataHolder service or absent metadata is
    * cached as an empty Bundle.
    */
   public static Bundle getMetaData(final Context context) {
      final Context applicationContext = context.getApplicationContext();
      synchronized(lock) {
         if(applicationContext != AssetCopier.appContext) {
            Trace.beginSection("CronetManifest#getMetaData fetching info");
            try {
               ServiceInfo serviceInfo = null;
               try {
                  // Flags are passed as a raw value. NameNotFoundException and
                  // NullPointerException both leave serviceInfo null.
                  serviceInfo = applicationContext.getPackageManager().getServiceInfo(new ComponentName(applicationContext, "android.net.http.MetaDataHolder"), 787072);
               }
               catch(PackageManager.NameNotFoundException | NullPointerException ex) {}
               Bundle metaData;
               if(serviceInfo == null || (metaData = serviceInfo.metaData) == null) {
                  metaData = new Bundle();
               }
               AssetCopier.metaData = metaData;
               AssetCopier.appContext = applicationContext;
            }
            catch(Throwable ex) {
               try {
                  Trace.endSection();
               }
               catch(Throwable ex2) {
                  ex.addSuppressed(ex2);
               }
               throw ex;
            }
            Trace.endSection();
         }
         return AssetCopier.metaData;
      }
   }

   /**
    * -1 maps to "UNKNOWN"; an id the resources cannot name gives "?" plus the id, e.g. "?42".
    */
   public static String getResourceName(final Context context, final int n) {
      try {
         if(n != -1) {
            return context.getResources().getResourceEntryName(n);
         }
         return "UNKNOWN";
      }
      catch(Exception ex) {
         return "?" + n;
      }
   }

   /**
    * Any lookup failure, such as a view without an id, gives "UNKNOWN".
    */
   public static String getViewResourceName(final View view) {
      try {
         return view.getContext().getResources().getResourceEntryName(view.getId());
      }
      catch(Exception ex) {
         return "UNKNOWN";
      }
   }

   /**
    * Maps between an APK path and its variant. "app-1.apk", "app-2.apk" and "app_0.apk" become
    * "app.apk" by dropping six chars. Any other "x.apk" becomes "x_0.apk", and a name not ending
    * in .apk gives null.
    */
   public static String toBaseApkName(final String s) {
      if(s.endsWith("-1.apk") || s.endsWith("_0.apk") || s.endsWith("-2.apk")) {
         return s.substring(0, s.length() - 6) + ".apk";
      }
      if(s.endsWith(".apk")) {
         return s.substring(0, s.length() - 4) + "_0.apk";
      }
      return null;
   }

   public static String unescapeShell(final String s) {
      // Turns each backslash-prefixed special character back into itself; e.g. "a\ b" becomes "a
      // b".
      return s.replace("\\:", ":").replace("\\$", "$").replace("\\ ", " ").replace("\\&", "&").replace("\\)", ")").replace("\\(", "(").replace("\\*", "*").replace("\\\t", "\t").replace("\\'", "'").replace("\\\\", "\\");
   }

   public static String escapeShell(final String s) {
      // Backslash is escaped first, so the backslashes added for later characters are not doubled;
      // e.g. "a b$" becomes "a\ b\$".
      return s.replace("\\", "\\\\").replace(":", "\\:").replace("$", "\\$").replace("'", "\\'").replace(";", "\\;").replace(" ", "\\ ").replace("&", "\\&").replace(")", "\\)").replace("(", "\\(").replace("*", "\\*").replace("\t", "\\\t");
   }

   public static String getArchitecture() {
      // Any x86 or iN86 value gives x86 or x86_64, mips values give mips or mips64, and "aarch64"
      // gives arm64. Everything else, null included, gives arm.
      final String property = System.getProperty("os.arch");
      if(property != null && (property.contains("x86") || (property.startsWith("i") && property.contains("86")))) {
         if(property.contains("_64")) {
            return "x86_64";
         }
         return "x86";
      }
      else if(property != null && property.contains("mips")) {
         if(property.contains("64")) {
            return "mips64";
         }
         return "mips";
      }
      else if(property != null && property.contains("arch64")) {
         return "arm64";
      }
      return "arm";
   }

   public static String getBasicArchitecture() {
      // Same detection without the 64-bit split.
      final String property = System.getProperty("os.arch");
      if(property != null && (property.contains("x86") || (property.startsWith("i") && property.contains("86")))) {
         return "x86";
      }
      if(property != null && property.contains("mips")) {
         return "mips";
      }
      return "arm";
   }

   public static String getAbi() {
      // Returns Android ABI names: "armv7l" gives armeabi-v7a, "aarch64" or "armv8l" gives
      // arm64-v8a, and unmatched or null values give armeabi. The x64 check only sees values that
      // matched neither x86 nor mips.
      final String property = System.getProperty("os.arch");
      if(property != null && (property.contains("x86") || (property.startsWith("i") && property.contains("86")))) {
         if(property.contains("_64")) {
            return "x86_64";
         }
         return "x86";
      }
      else if(property != null && property.contains("mips")) {
         if(property.contains("64")) {
            return "mips64";
         }
         return "mips";
      }
      else {
         if(property != null && property.contains("armv7")) {
            return "armeabi-v7a";
         }
         if(property != null && (property.contains("arch64") || property.contains("armv8"))) {
            return "arm64-v8a";
         }
         if(property != null && property.contains("x64")) {
            return "x86_64";
         }
         return "armeabi";
      }
   }

   public static ClassLoader getWebViewClassLoader() {
      // From API 28 the public WebView.getWebViewClassLoader is used. Before that, the private
      // static getFactory is called reflectively and the loader of the returned factory's class is
      // used. Reflection failures go to ErrorLogger and give null.
      if(Build.VERSION.SDK_INT >= 28) {
         return WebView.getWebViewClassLoader();
      }
      final Object invoke;
      try {
         final Method declaredMethod = WebView.class.getDeclaredMethod("getFactory", (Class<?>[])null);
         declaredMethod.setAccessible(true);
         invoke = declaredMethod.invoke(null, (Object[])null);
      }
      catch(NoSuchMethodException | InvocationTargetException | IllegalAccessException ex) {
         ErrorLogger.report(ex);
         return null;
      }
      return invoke.getClass().getClassLoader();
   }

   // Splits four 64-bit words into four 49-bit limbs
   public static void expandLimbs(final long[] array, final long[] array2) {
      // Limbs start at bits 0, 49, 98 and 147. The first three are masked to 49 bits, while limb 3
      // keeps every bit from 147 upward that words 2 and 3 supply.
      final long w = array[0];
      final long w2 = array[1];
      final long w3 = array[2];
      final long w4 = array[3];
      array2[0] = w & 0x1FFFFFFFFFFFFL;
      array2[1] = (w >>> 49 ^ w2 << 15) & 0x1FFFFFFFFFFFFL;
      array2[2] = (w2 >>> 34 ^ w3 << 30) & 0x1FFFFFFFFFFFFL;
      array2[3] = w3 >>> 19 ^ w4 << 45;
   }

   // Carry-less multiplication of two limbs, XORed into the result at the given offset
   public static void multiplyWord(final long[] table, final long x, final long y, final long[] result, final int offset) {
      // Fills table[k] with the carry-less product of y and k for k = 1..7. table[0] is never
      // written and must be zero, which holds for the array gfMultiply allocates.
      table[1] = y;
      table[2] = y << 1;
      table[3] = table[2] ^ y;
      table[4] = y << 2;
      table[5] = table[4] ^ y;
      table[6] = table[3] << 1;
      table[7] = table[6] ^ y;
      final int n9 = (int)x;
      // Bits 0 to 5 of x are handled first as two 3-bit windows. The loop then takes 15-bit chunks
      // at bits 36, 21 and 6, each as five 3-bit windows.
      long n7 = table[n9 >>> 3 & 7] << 3 ^ table[n9 & 7];
      long n8 = 0L;
      int n6 = 36;
      do {
         final int n10 = (int)(x >>> n6);
         final long n14 = table[n10 & 7] ^ table[n10 >>> 3 & 7] << 3 ^ table[n10 >>> 6 & 7] << 6 ^ table[n10 >>> 9 & 7] << 9
               ^ table[n10 >>> 12 & 7] << 12;
         // n7 gets the chunk product shifted up by n6, and n8 gets the bits pushed past bit 63.
         // Java masks shift counts to six bits, so >>> -n6 is >>> (64 - n6).
         n7 ^= n14 << n6;
         n8 ^= n14 >>> -n6;
         n6 -= 15;
      } while(n6 > 0);
      // The product is split at bit 49, with the low 49 bits going to result[offset] and the rest
      // to result[offset + 1]. Both are XORed in, so successive calls accumulate.
      result[offset] ^= 0x1FFFFFFFFFFFFL & n7;
      result[offset + 1] ^= n7 >>> 49 ^ n8 << 15;
   }

   public static boolean isDigit(final char c) {
      // char subtraction wraps, so chars below '0' become large values and a single unsigned
      // comparison checks both bounds; e.g. '/' gives 0xFFFF.
      return (char)(c - '0') < '\n';
   }

   public static boolean isSdkAtMost(final int n) {
      // Inclusive comparison against the running device's API level.
      return Build.VERSION.SDK_INT <= n;
   }

   public static boolean isSdkAtLeast(final int n) {
      return Build.VERSION.SDK_INT >= n;
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
      // return type lets callers write throw sneakyThrow(ex), so the compiler sees that path end.
      throw (T)thrown;
   }
}
