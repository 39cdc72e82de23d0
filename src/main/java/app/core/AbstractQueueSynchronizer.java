/*
 * Static helpers are gathered here around two main jobs: fixed-base point multiplication over
 * ten-limb field elements, and small platform utilities. The multiplication path splits a 32-byte
 * scalar into signed radix-16 digits. computeBasePoint adds table entries picked by
 * selectPrecomputed (which uses equalBit) through addMixed2, doubles four times with squareStep,
 * adds the remaining digits and checks the curve equation before returning. The rest covers key
 * clamping, bit recoding, Cronet exception translation, index checks, WebResourceResponse
 * construction, notifications, little-endian and octal parsing and JSON reading. The abstract
 * instance methods are hooks that subclasses implement, and none of the static helpers call them.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.http.CallbackException;
import android.net.http.HttpException;
import android.net.http.InlineExecutionProhibitedException;
import android.net.http.NetworkException;
import android.net.http.QuicException;
import android.webkit.WebResourceResponse;

import androidx.lifecycle.LegacySavedStateHandleController;

import ccc71.am.R;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.RandomAccess;

import javax.crypto.NoSuchPaddingException;

import org.chromium.net.CronetException;

public abstract class AbstractQueueSynchronizer {
    /**
     * The first two limb arrays hold the field element one and the third holds zero; every field
     * element in this class is a long[10].
     */
    public static final FieldPoint NEUTRAL_POINT = new FieldPoint(new long[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new long[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    public static final GroupPoint BASE_POINT = new GroupPoint(9, new FreezeContext(8, new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new long[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new long[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0}), new long[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    public static final byte[] SMALL_ORDER_BYTES = {-19, -45, -11, 92, 26, 99, 18, 88, -42, -100, -9, -94, -34, -7, -34, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16};
    public static final ObjectEncoder ENCODER = new ObjectEncoder(2);
    /**
     * The third CodeRange argument counts 0 to 6 in declaration order, separately from the two
     * bounds named in each field.
     */
    public static final CodeRange RANGE_1_2 = new CodeRange(1, 2, 0);
    public static final CodeRange RANGE_3_4 = new CodeRange(3, 4, 1);
    public static final CodeRange RANGE_4_5 = new CodeRange(4, 5, 2);
    public static final CodeRange RANGE_6_7 = new CodeRange(6, 7, 3);
    public static final CodeRange RANGE_7_8 = new CodeRange(7, 8, 4);
    public static final CodeRange RANGE_8_9 = new CodeRange(8, 9, 5);
    public static final CodeRange RANGE_11_12 = new CodeRange(11, 12, 6);
    public static final TypeCode TYPE_26 = new TypeCode(26);

    /**
     * Returns the point as a FreezeContext, or reaches throwIllegalState if the result fails the
     * curve check; scalar must hold at least 32 bytes.
     */
    public static FreezeContext computeBasePoint(byte[] scalar) {
        // Each byte yields two nibbles, low nibble first, so digits[2i] and digits[2i+1] are the
        // low and high halves of scalar[i].
        byte[] digits = new byte[64];
        for (int i = 0; i < 32; i++) {
            int pos = i * 2;
            digits[pos] = (byte) (scalar[i] & 15);
            digits[pos + 1] = (byte) ((((scalar[i] & 255) >> 4) & 15) & 255);
        }
        // Recentres every digit except the last into [-8, 7] and pushes the excess upward: a
        // nibble of 9 with no carry gives carry (17 >> 4) = 1 and digit 9 − 16 = −7.
        int carry = 0;
        for (int i = 0; i < 63; i++) {
            byte digit = (byte) (digits[i] + carry);
            digits[i] = digit;
            carry = (digit + 8) >> 4;
            digits[i] = (byte) (digit - (carry << 4));
        }
        // The top digit takes the final carry without recentring, so no carry is lost past digit
        // 63.
        digits[63] = (byte) (digits[63] + carry);
        // The accumulator is loaded into cached before each addMixed2, because addMixed2 writes
        // its output into result while reading the old value from cached.
        GroupPoint result = new GroupPoint(9);
        ExtendedPoint cached = new ExtendedPoint();
        // Odd digits go first so the four doublings below multiply their sum by 16; digits 2j and
        // 2j+1 share table row j.
        for (int i = 1; i < 64; i += 2) {
            FieldPoint entry = new FieldPoint();
            selectPrecomputed(entry, i / 2, digits[i]);
            ExtendedPoint.loadFrom(cached, result);
            addMixed2(result, cached, entry);
        }
        // squareStep reads its input from a separate FreezeContext, so setFrom refreshes
        // projective from result before each of the four doublings (2⁴ = 16).
        FreezeContext projective = new FreezeContext(8);
        FreezeContext.setFrom(projective, result);
        squareStep(projective, result);
        FreezeContext.setFrom(projective, result);
        squareStep(projective, result);
        FreezeContext.setFrom(projective, result);
        squareStep(projective, result);
        FreezeContext.setFrom(projective, result);
        squareStep(projective, result);
        // Even digits are added after the doublings, so they keep weight one relative to their
        // table row.
        for (int i = 0; i < 64; i += 2) {
            FieldPoint entry = new FieldPoint();
            selectPrecomputed(entry, i / 2, digits[i]);
            ExtendedPoint.loadFrom(cached, result);
            addMixed2(result, cached, entry);
        }
        FreezeContext point = new FreezeContext(result);
        // Check that the result satisfies the curve equation before returning it
        long[] xSquared = new long[10];
        PermissionHelper.square(xSquared, (long[]) point.first);
        long[] ySquared = new long[10];
        PermissionHelper.square(ySquared, (long[]) point.second);
        long[] zSquared = new long[10];
        PermissionHelper.square(zSquared, (long[]) point.third);
        long[] zFourth = new long[10];
        PermissionHelper.square(zFourth, zSquared);
        long[] left = new long[10];
        // left is (Y² − X²)·Z² and right is X²·Y²·CURVE_D + Z⁴, with the point's first, second and
        // third as X, Y, Z.
        PermissionHelper.subtract(left, ySquared, xSquared);
        PermissionHelper.multiply(left, left, zSquared);
        long[] right = new long[10];
        PermissionHelper.multiply(right, xSquared, ySquared);
        PermissionHelper.multiply(right, right, BaseTables.CURVE_D);
        PermissionHelper.add(right, right, zFourth);
        PermissionHelper.reduce(right, right);
        // MessageDigest.isEqual compares the two encodings without stopping at the first differing
        // byte.
        if (MessageDigest.isEqual(PermissionHelper.toBytes(left), PermissionHelper.toBytes(right))) {
            return point;
        }
        ChaCha20Poly1305Serializer.throwIllegalState("arithmetic error in scalar multiplication");
        return null;
    }

    /**
     * Fills point with the table entry for |digit| from row index, or its negation when digit is
     * negative, and scans every row entry so the work does not depend on the digit.
     */
    public static void selectPrecomputed(FieldPoint point, int index, byte digit) {
        // The sign bit of the byte: 1 for negative digits, 0 otherwise.
        int negative = (digit & 255) >> 7;
        // When negative is 1, −negative is all ones and magnitude becomes digit − 2·digit =
        // −digit; otherwise it stays digit, so −5 and 5 both give 5.
        int magnitude = digit - ((digit & (-negative)) << 1);
        FieldPoint[] row = BaseTables.PRECOMPUTED[index];
        // Entry k−1 is copied only when magnitude equals k; a zero digit copies nothing and leaves
        // the entry as the no-argument constructor built it.
        point.copyIf(row[0], equalBit(magnitude, 1));
        point.copyIf(BaseTables.PRECOMPUTED[index][1], equalBit(magnitude, 2));
        point.copyIf(BaseTables.PRECOMPUTED[index][2], equalBit(magnitude, 3));
        point.copyIf(BaseTables.PRECOMPUTED[index][3], equalBit(magnitude, 4));
        point.copyIf(BaseTables.PRECOMPUTED[index][4], equalBit(magnitude, 5));
        point.copyIf(BaseTables.PRECOMPUTED[index][5], equalBit(magnitude, 6));
        point.copyIf(BaseTables.PRECOMPUTED[index][6], equalBit(magnitude, 7));
        point.copyIf(BaseTables.PRECOMPUTED[index][7], equalBit(magnitude, 8));
        // Copies are taken after the selection, so the swap below uses the chosen entry, not the
        // original fields.
        long[] second = point.second;
        long[] secondCopy = Arrays.copyOf(second, 10);
        long[] first = point.first;
        long[] firstCopy = Arrays.copyOf(first, 10);
        long[] third = point.third;
        long[] thirdCopy = Arrays.copyOf(third, 10);
        int length = thirdCopy.length;
        for (int i = 0; i < length; i++) {
            thirdCopy[i] = -thirdCopy[i];
        }
        // For a negative digit, swap the first two coordinates and negate the third
        ConditionalCopy.copyIf(negative, first, secondCopy);
        ConditionalCopy.copyIf(negative, second, firstCopy);
        ConditionalCopy.copyIf(negative, third, thirdCopy);
    }

    /**
     * Returns 256 signed digits, one per scalar bit with the least significant bit first, where
     * each nonzero digit absorbs up to six higher bits while staying within [-15, 15].
     */
    public static byte[] recode(byte[] scalar) {
        byte[] digits = new byte[256];
        for (int i = 0; i < 256; i++) {
            // Bit i comes from byte i/8, bit i%8; scalar must hold at least 32 bytes.
            digits[i] = (byte) ((((scalar[i >> 3] & 255) >> (i & 7)) & 1) & 255);
        }
        for (int i = 0; i < 256; i++) {
            if (digits[i] != 0) {
                for (int shift = 1; shift <= 6; shift++) {
                    int next = i + shift;
                    if (next >= 256) {
                        break;
                    }
                    if (digits[next] != 0) {
                        // Adding the higher bit would pass 15, so the code tries subtracting it
                        // and carrying one upward instead, or stops this window if that would go
                        // below −15.
                        if (digits[i] + (digits[next] << shift) > 15) {
                            if (digits[i] - (digits[next] << shift) < -15) {
                                break;
                            }
                            digits[i] = (byte) (digits[i] - (digits[next] << shift));
                            // Carry propagation clears consecutive nonzero digits until it sets
                            // the first zero digit to 1; for bits 0–4 all set (31), digit 0 ends
                            // as −1 and digit 5 as 1, since 31 = −1 + 32.
                            for (; next < 256; next++) {
                                if (digits[next] == 0) {
                                    digits[next] = 1;
                                    break;
                                }
                                digits[next] = 0;
                            }
                        } else {
                            // For example bits 0 and 1 set give digit 0 = 1 + (1 << 1) = 3 and
                            // digit 1 = 0.
                            digits[i] = (byte) (digits[i] + (digits[next] << shift));
                            digits[next] = 0;
                        }
                    }
                }
            }
        }
        return digits;
    }

    /**
     * Differs from addMixed2 only in swapping the roles of point.first and point.second and in the
     * signs of the last two steps, which matches the negation selectPrecomputed performs, so it
     * adds the negated entry.
     */
    public static void addMixed1(GroupPoint result, ExtendedPoint cached, FieldPoint point) {
        long[] temp = new long[10];
        FreezeContext out = (FreezeContext) result.first;
        long[] outFirst = (long[]) out.first;
        FreezeContext source = (FreezeContext) cached.first;
        // cached.first supplies the sum and difference of its second and first coordinates before
        // they are multiplied by the entry.
        PermissionHelper.add(outFirst, (long[]) source.second, (long[]) source.first);
        PermissionHelper.subtract((long[]) out.second, (long[]) source.second, (long[]) source.first);
        long[] outSecond = (long[]) out.second;
        PermissionHelper.multiply(outSecond, outSecond, point.first);
        long[] outThird = (long[]) out.third;
        long[] outFirstRef = (long[]) out.first;
        PermissionHelper.multiply(outThird, outFirstRef, point.second);
        long[] resultSecond = (long[]) result.second;
        PermissionHelper.multiply(resultSecond, (long[]) cached.second, point.third);
        point.multiplyInto(outFirstRef, (long[]) source.third);
        // temp holds twice the product written by multiplyInto, and the last four steps combine
        // the three products into the output coordinates.
        PermissionHelper.add(temp, outFirstRef, outFirstRef);
        PermissionHelper.subtract(outFirstRef, outThird, outSecond);
        PermissionHelper.add(outSecond, outThird, outSecond);
        PermissionHelper.subtract(outThird, temp, resultSecond);
        PermissionHelper.add(resultSecond, temp, resultSecond);
    }

    /**
     * Maps platform android.net.http exceptions to their org.chromium.net counterparts; anything
     * that is not an HttpException is rejected with IllegalArgumentException.
     */
    public static CronetException translateException(Exception exception) {
        if (!(exception instanceof HttpException)) {
            throw new IllegalArgumentException("Not an Android Cronet exception", exception);
        } else if (exception instanceof QuicException) {
            return new QuicExceptionWrapper((QuicException) exception);
        } else {
            if (exception instanceof NetworkException) {
                return new NetworkExceptionWrapper((NetworkException) exception, false);
            }
            if (exception instanceof CallbackException) {
                // A callback failure is rebuilt from its message and cause; the original exception
                // itself is not kept.
                CallbackException callbackException = (CallbackException) exception;
                return new CallbackExceptionWrapper(callbackException.getMessage(), callbackException.getCause());
            } else if (exception instanceof HttpException) {
                HttpException httpException = (HttpException) exception;
                return new HttpExceptionWrapper(httpException.getMessage(), httpException);
            } else {
                throw new UnsupportedOperationException("Checked exception translation discrepancy", exception);
            }
        }
    }

    /**
     * Calls Throwable.addSuppressed through reflection and silently drops any failure, so the
     * target is left unchanged when the call cannot be made.
     */
    public static void addSuppressedSafe(Throwable target, Throwable suppressed) {
        try {
            Method declaredMethod = Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
            declaredMethod.invoke(target, suppressed);
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes silently when 0 ≤ index < size; index 5 with size 3 throws "index (5) must be less
     * than size (3)".
     */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String message;
            if (index < 0) {
                message = AndroidHelpers.lenientFormat("%s (%s) must not be negative", "index", Integer.valueOf(index));
            } else if (size >= 0) {
                message = AndroidHelpers.lenientFormat("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
            } else {
                // A negative size with an out-of-range index goes to throwIllegalArgument instead
                // of IndexOutOfBoundsException.
                ChaCha20Poly1305Serializer.throwIllegalArgument(ValueConverter.appendToBuilder(new StringBuilder(String.valueOf(size).length() + 15), "negative size: ", size));
                return;
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Valid ranges satisfy 0 ≤ start ≤ end ≤ size; start 2, end 1, size 5 fails only the ordering
     * test and reports the end/start message.
     */
    public static void checkFromToIndex(int start, int end, int size) {
        String message;
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                message = badSizeMessage(start, "start index", size);
            } else if (end < 0 || end > size) {
                message = badSizeMessage(end, "end index", size);
            } else {
                message = AndroidHelpers.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Builds the message for a bound that lies outside 0..size, naming it with description.
     */
    public static String badSizeMessage(int index, String description, int size) {
        if (index < 0) {
            return AndroidHelpers.lenientFormat("%s (%s) must not be negative", description, Integer.valueOf(index));
        } else if (size >= 0) {
            return AndroidHelpers.lenientFormat("%s (%s) must not be greater than size (%s)", description, Integer.valueOf(index), Integer.valueOf(size));
        } else {
            ChaCha20Poly1305Serializer.throwIllegalArgument(ValueConverter.appendToBuilder(new StringBuilder(String.valueOf(size).length() + 15), "negative size: ", size));
            return null;
        }
    }

    public static int scale(int value) {
        return ValueConverter.clampedScale(value, 3, 2, 1, 10);
    }

    /**
     * Looks the value up in the q9.c_3 map; an unmapped value raises a checked Exception whose
     * message names this class and the value.
     */
    public static ads_mobile_sdk.q9 fromValue(int value) throws Exception {
        ads_mobile_sdk.q9 result = (ads_mobile_sdk.q9) ads_mobile_sdk.q9.c_3.get(value);
        if (result != null) {
            return result;
        }
        throw new Exception("Invalid for value enum " + AbstractQueueSynchronizer.class.getName() + ": " + value);
    }

    /**
     * Builds a WebResourceResponse from the fields of response, taking the media type and charset
     * from a Content-Type header when present.
     */
    public static WebResourceResponse toWebResponse(ads_mobile_sdk.a21 response) {
        Object obj;
        // Header names are matched ignoring case, and the first matching entry wins.
        Iterator it = response.c.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (kotlin.text.StringsKt.equals((String) ((Map.Entry) obj).getKey(), "Content-Type", true)) {
                break;
            }
        }
        Map.Entry entry = (Map.Entry) obj;
        String contentType = entry != null ? (String) entry.getValue() : null;
        // Defaults used when there is no Content-Type header or when it lacks usable parts.
        String mimeType = "text/html";
        String encoding = "UTF-8";
        if (contentType != null) {
            // The header is split on ";" with a limit of 6 passed to split; "application/json;
            // charset=utf-8" yields a media type of application/json.
            List parts = TextUtils2.split(contentType, new String[]{";"}, 6);
            String firstPart = (String) kotlin.collections.CollectionsKt.firstOrNull(parts);
            String trimmed = firstPart != null ? TextUtils2.trim(firstPart).toString() : null;
            // The first part replaces text/html only if it contains "/", so a bare "json" is
            // ignored.
            if (trimmed != null && TextUtils2.contains(trimmed, "/", false)) {
                mimeType = trimmed;
            }
            // Parameters after the media type
            Iterable params;
            // Parameters are every part after the media type, copied by index for random-access
            // lists and by iterator otherwise.
            int paramCount = parts.size() - 1;
            if (paramCount <= 0) {
                params = kotlin.collections.CollectionsKt.emptyList();
            } else if (paramCount == 1) {
                params = kotlin.collections.CollectionsKt.listOf(kotlin.collections.CollectionsKt.last(parts));
            } else {
                ArrayList rest = new ArrayList<>(paramCount);
                if (parts instanceof RandomAccess) {
                    int size = parts.size();
                    for (int i = 1; i < size; i++) {
                        rest.add(parts.get(i));
                    }
                } else {
                    Iterator restIt = parts.listIterator(1);
                    while (restIt.hasNext()) {
                        rest.add(restIt.next());
                    }
                }
                params = rest;
            }
            Object param;
            Iterator paramIt = params.iterator();
            while (true) {
                if (!paramIt.hasNext()) {
                    param = null;
                    break;
                }
                param = paramIt.next();
                if (kotlin.text.StringsKt.startsWith(TextUtils2.trim((String) param).toString(), "charset=", true)) {
                    break;
                }
            }
            String charsetParam = (String) param;
            if (charsetParam != null) {
                // The value after "=" is trimmed and upper-cased, so "charset=utf-8" gives UTF-8,
                // and "charset=" alone falls back to UTF-8.
                String charset = TextUtils2.trim(TextUtils2.substringAfter(charsetParam, "=", charsetParam)).toString();
                encoding = charset.toUpperCase(Locale.ROOT);
                if (encoding.length() == 0) {
                    encoding = "UTF-8";
                }
            }
        }
        // The platform constructor rejects an empty reason phrase, so null or empty becomes "OK".
        String reason = response.b == null || response.b.length() == 0 ? "OK" : response.b;
        ByteArrayInputStream body = response.d != null ? new ByteArrayInputStream(response.d.a) : null;
        // response.a is passed as the status code and response.c as the headers; body is null when
        // response.d is null.
        return new WebResourceResponse(mimeType, encoding, response.a, reason, response.c, body);
    }

    public static GrowableBuffer doubleCapacity(GrowableBuffer buffer) {
        // Requests twice the current size; a size of zero requests zero.
        return buffer.resize(buffer.size() * 2);
    }

    /**
     * Returns whether the field element reduces to a nonzero value, checking all 32 bytes of its
     * encoding.
     */
    public static boolean hasNonZero(long[] limbs) {
        // The copy gets one extra zero limb for reduceWide to work in, leaving the caller's array
        // untouched.
        long[] copy = Arrays.copyOf(limbs, limbs.length + 1);
        PermissionHelper.reduceWide(copy);
        byte[] bytes = PermissionHelper.toBytes(copy);
        for (int i = 0; i < 32; i++) {
            if (bytes[i] != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a table entry to the accumulator held in cached and writes the sum into result; cached
     * and result must be distinct objects for the reads to see the old value.
     */
    public static void addMixed2(GroupPoint result, ExtendedPoint cached, FieldPoint point) {
        long[] temp = new long[10];
        FreezeContext out = (FreezeContext) result.first;
        long[] outFirst = (long[]) out.first;
        FreezeContext source = (FreezeContext) cached.first;
        PermissionHelper.add(outFirst, (long[]) source.second, (long[]) source.first);
        PermissionHelper.subtract((long[]) out.second, (long[]) source.second, (long[]) source.first);
        long[] outSecond = (long[]) out.second;
        PermissionHelper.multiply(outSecond, outSecond, point.second);
        long[] outThird = (long[]) out.third;
        long[] outFirstRef = (long[]) out.first;
        PermissionHelper.multiply(outThird, outFirstRef, point.first);
        long[] resultSecond = (long[]) result.second;
        PermissionHelper.multiply(resultSecond, (long[]) cached.second, point.third);
        point.multiplyInto(outFirstRef, (long[]) source.third);
        // temp is twice the multiplyInto product, and adding and subtracting the CURVE_D term
        // against it gives the last two output coordinates.
        PermissionHelper.add(temp, outFirstRef, outFirstRef);
        PermissionHelper.subtract(outFirstRef, outThird, outSecond);
        PermissionHelper.add(outSecond, outThird, outSecond);
        PermissionHelper.add(outThird, temp, resultSecond);
        PermissionHelper.subtract(resultSecond, temp, resultSecond);
    }

    /**
     * Returns the notification id, so a later call with the same title replaces the earlier
     * notification.
     */
    public static int postNotification(Context context, String title, String text, int icon, int target, int priority, String channel) {
        // The id is the title's hash, else the text's hash, else icon & target.
        int id = title != null ? title.hashCode() : text != null ? text.hashCode() : icon & target;
        // "notification" is the NOTIFICATION_SERVICE name; without a manager nothing is posted,
        // but the id is still returned.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.notify(id, buildNotification(context, title, text, icon, target, priority, false, true, channel));
        }
        return id;
    }

    /**
     * Attaches the saved-state controller stored under the view-model tag, only if one exists and
     * is not attached yet, and schedules its recreation.
     */
    public static void attachSavedState(androidx.lifecycle.ViewModel model, androidx.savedstate.SavedStateRegistry registry, androidx.lifecycle.Lifecycle lifecycle) {
        LegacySavedStateHandleController.attachHandleIfNeeded(model, registry, lifecycle);
    }

    /**
     * Returns all arrays joined in argument order, so {1, 2} and {3} give {1, 2, 3}.
     */
    public static byte[] concatArrays(byte[]... arrays) {
        int total = 0;
        for (byte[] array : arrays) {
            // The check runs before each addition, so a total above Integer.MAX_VALUE is caught
            // before it can wrap.
            if (total > 2147483647 - array.length) {
                NullCheckHelper.fail("exceeded size limit");
                return null;
            }
            total += array.length;
        }
        byte[] result = new byte[total];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Builds the notification without posting it; postNotification passes ongoing false and
     * showTime true.
     */
    public static Notification buildNotification(Context context, String title, String text, int icon, int target, int priority, boolean ongoing, boolean showTime, String channel) {
        // A negative icon marks a hidden, low-priority notification
        boolean hidden = icon < 0;
        if (hidden) {
            icon = -icon;
        }
        // An icon of 0 (or −0) falls back to R.drawable.widget_label_clear.
        int smallIcon = icon == 0 ? R.drawable.widget_label_clear : icon;
        int accentColor = Prefs.getAccentColor();
        // With theming off, the low seven bits of each colour channel are cleared: 0xFF3399CC
        // becomes 0xFF008080.
        int color = !Prefs.isThemeEnabled() ? accentColor & ~0x7f7f7f : accentColor;
        NotificationBuilder builder = new NotificationBuilder(context);
        // 16: auto cancel, 2: ongoing event, 8: only alert once
        builder.setFlag(16, !ongoing);
        builder.setFlag(2, ongoing);
        builder.setFlag(8, true);
        // −2 is the lowest notification priority, forced for hidden notifications whatever
        // priority was passed.
        builder.priority = hidden ? -2 : priority;
        Notification notification = builder.notification;
        notification.icon = smallIcon;
        builder.color = color;
        // All notifications share request code 1 with FLAG_UPDATE_CURRENT, so an intent that
        // matches an earlier one updates its extras.
        builder.contentIntent = PendingIntent.getActivity(context, 1, ViewUtils.createShortcutIntent(context, ViewUtils.findShortcut(target)), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        GroupPoint style = new GroupPoint(17, false);
        // The style text is set even when text is null.
        style.second = NotificationBuilder.limitText(text);
        builder.setStyle(style);
        if (title != null) {
            builder.contentTitle = NotificationBuilder.limitText(title);
        }
        if (text != null) {
            builder.contentText = NotificationBuilder.limitText(text);
        }
        if (!hidden) {
            notification.when = System.currentTimeMillis();
            builder.info = null;
        }
        // showTime false runs last, so it overrides the timestamp set for visible notifications.
        if (!showTime) {
            notification.when = 0L;
            builder.showWhen = false;
        }
        if (channel != null) {
            UnsafeUtil.updateChannel(context, builder, channel);
        } else {
            // Without an explicit channel, priority −2 or a negative icon selects "hidden" and
            // everything else selects "general".
            UnsafeUtil.updateChannel(context, builder, priority != -2 && !hidden ? "general" : "hidden");
        }
        return builder.build();
    }

    /**
     * Doubling step: with point as (X, Y, Z), the output gets 2XY, Y² + X², Y² − X² and 2Z² − (Y²
     * − X²); point must not share arrays with result.
     */
    public static void squareStep(FreezeContext point, GroupPoint result) {
        long[] temp = new long[10];
        FreezeContext out = (FreezeContext) result.first;
        PermissionHelper.square((long[]) out.first, (long[]) point.first);
        PermissionHelper.square((long[]) out.third, (long[]) point.second);
        PermissionHelper.square((long[]) result.second, (long[]) point.third);
        PermissionHelper.add((long[]) result.second, (long[]) result.second, (long[]) result.second);
        PermissionHelper.add((long[]) out.second, (long[]) point.first, (long[]) point.second);
        // out.second briefly holds X + Y so temp can take its square before out.second is
        // overwritten with Y² + X².
        PermissionHelper.square(temp, (long[]) out.second);
        PermissionHelper.add((long[]) out.second, (long[]) out.third, (long[]) out.first);
        PermissionHelper.subtract((long[]) out.third, (long[]) out.third, (long[]) out.first);
        PermissionHelper.subtract((long[]) out.first, temp, (long[]) out.second);
        PermissionHelper.subtract((long[]) result.second, (long[]) result.second, (long[]) out.third);
    }

    /**
     * Returns 1 when the low bytes of value and expected are equal and 0 otherwise, without
     * branching.
     */
    public static int equalBit(int value, int expected) {
        // bits is 255 only on equality, and each fold ANDs bit 7 with a lower bit until bit 7
        // holds the AND of all eight: 3 against 2 gives 254, and the cleared bit 0 makes the
        // result 0.
        int bits = ~(value ^ expected) & 255;
        int folded = bits & (bits << 4);
        int folded2 = folded & (folded << 2);
        return (folded2 & (folded2 << 1)) >> 7 & 1;
    }

    /**
     * Runs the task and rethrows platform HTTP exceptions as their Cronet counterparts; every
     * throwable leaves through sneakyThrow, so checked exceptions escape undeclared.
     */
    public static Object executeTranslated(CronetTask task, Class exceptionType) {
        try {
            try {
                return task.execute();
            } catch (Exception e) {
                if (e instanceof InlineExecutionProhibitedException) {
                    if (!(e instanceof InlineExecutionProhibitedException)) {
                        throw new IllegalArgumentException("Not an Android Cronet exception", e);
                    } else if (e instanceof InlineExecutionProhibitedException) {
                        // The Cronet exception keeps the platform exception as its cause.
                        org.chromium.net.InlineExecutionProhibitedException inlineExecutionProhibitedException = new org.chromium.net.InlineExecutionProhibitedException();
                        inlineExecutionProhibitedException.initCause(e);
                        throw inlineExecutionProhibitedException;
                    } else {
                        throw new UnsupportedOperationException("Unchecked exception translation discrepancy", e);
                    }
                } else if (e instanceof HttpException) {
                    throw translateException(e);
                } else {
                    if (exceptionType.isInstance(e)) {
                        throw e;
                    }
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * An empty list returns at once; otherwise the first element is fetched and Logger2.fail is
     * called.
     */
    public static void requireEmpty(List list) {
        Iterator it = list.iterator();
        if (!it.hasNext()) {
            return;
        }
        it.next().getClass();
        Logger2.fail();
    }

    /**
     * Hashes the first 32 bytes of seed with SHA-512 and returns all 64 bytes, clamping only bytes
     * 0 and 31.
     */
    public static byte[] clampPrivateKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchPaddingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-512");
        digest.update(seed, 0, 32);
        byte[] hash = digest.digest();
        // Clears the three low bits, so 0xFF becomes 0xF8.
        hash[0] = (byte) (hash[0] & 248);
        // Clears bit 7 and sets bit 6, so 0x00 becomes 0x40 and 0xFF becomes 0x7F; bytes 32–63 are
        // unchanged.
        hash[31] = (byte) (((byte) (hash[31] & Byte.MAX_VALUE)) | 64);
        return hash;
    }

    public static boolean isContinuationByte(byte b) {
        // True for any byte outside the unsigned range 0x80–0xBF, since those bytes are −128 to
        // −65 when signed.
        return b > -65;
    }

    /**
     * Returns the payload length left after padding: length 10 with flag bit 8 set and padding 3
     * gives 9 − 3 = 6.
     */
    public static int readPadding(int length, int flags, int padding) {
        if ((flags & 8) != 0) {
            // With flag bit 8 set, one byte of the length is taken off before padding is checked.
            length -= 1;
        }
        if (padding <= length) {
            return length - padding;
        }
        // Padding larger than the remaining length is reported through Logger2.failWith with both
        // numbers in the message.
        Logger2.failWith(ValueConverter.joinWithIndices(padding, length, "PROTOCOL_ERROR padding ", " > remaining length "));
        return 0;
    }

    /**
     * Reads three bytes, least significant first, as a non-negative long; bytes 01 02 03 give
     * 0x030201.
     */
    public static long read16le(int offset, byte[] bytes) {
        return (((255 & ((long) bytes[offset])) << 0) | ((255 & ((long) bytes[offset + 1])) << 8)) | ((255 & ((long) bytes[offset + 2])) << 16);
    }

    public static long read32le(int offset, byte[] bytes) {
        // Adds a fourth byte as bits 24–31, so 01 02 03 04 give 0x04030201 as an unsigned value.
        return (255 & ((long) bytes[offset + 3])) << 24 | read16le(offset, bytes);
    }

    /**
     * Reads one JSON element; an input with no tokens at all yields JsonNull instead of an error.
     */
    public static com.google.gson.JsonElement parseJson(com.google.gson.stream.JsonReader reader) {
        boolean isEmpty = true;
        try {
            // peek forces the first token, so an EOFException before isEmpty is cleared means the
            // document is empty.
            reader.peek();
            isEmpty = false;
            return com.google.gson.internal.bind.TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            if (!isEmpty) {
                throw new MessageException(e);
            }
            return com.google.gson.JsonNull.INSTANCE;
        } catch (com.google.gson.stream.MalformedJsonException e) {
            throw new MessageException(e);
        } catch (IOException e) {
            throw new ConfigException3(e);
        } catch (NumberFormatException e) {
            throw new MessageException(e);
        }
    }

    /**
     * Parses ASCII octal digits in buffer[offset, offset + length), skipping leading spaces and
     * zeros and stopping at NUL or at a space after digits: "0017 " gives 15.
     */
    public static long parseOctal(byte[] buffer, int offset, int length) {
        int end = length + offset;
        long result = 0;
        boolean leading = true;
        for (int pos = offset; pos < end; pos++) {
            int ch = buffer[pos];
            if (ch == 0) {
                break;
            }
            if (ch == 32 || ch == 48) {
                if (leading) {
                    continue;
                }
                if (ch == 32) {
                    return result;
                }
            }
            // Other characters are not validated and feed (ch − '0') into the result as they are.
            result = (result << 3) + (ch - 48);
            leading = false;
        }
        return result;
    }

    /**
     * Abstract hooks that subclasses implement to set Waiter links and threads and to
     * compare-and-set the listeners, value and waiters of a FutureState.
     */
    public abstract void setNext(Waiter node, Waiter next);

    public abstract void setThread(Waiter node, Thread thread);

    public abstract boolean compareAndSetListeners(FutureState target, RunnableEntry expected, RunnableEntry update);

    public abstract boolean compareAndSetValue(FutureState target, Object expected, Object update);

    public abstract boolean compareAndSetWaiters(FutureState target, Waiter expected, Waiter update);

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception pass as T, and the RuntimeException return
        // type lets callers write throw sneakyThrow(t) so the compiler sees the path end.
        throw (T) thrown;
    }
}
