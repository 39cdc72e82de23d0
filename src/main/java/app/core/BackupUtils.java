/*
 * Static helpers behind an app-data backup feature: little- and big-endian byte packing, FILETIME
 * conversion, argument and index checks, logging wrappers, dp and pixel conversion, a
 * PBKDF2-HMAC-SHA256 key derivation, and two archive converters. zipToTar and tarToZip are
 * inverses. zipToTar rewrites data-folder names to short archive names through normalizeBackupPath
 * and the paired appDataDirNames/appDataShortNames arrays, and tarToZip maps them back. The
 * permissions one writes and the other reads travel in an at.cfg entry of tab-separated path and
 * octal mode lines. findDynamiteClassLoader keeps shared static state (cachedClassLoader,
 * dynamiteThread) under the class lock.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;

import ccc71.am.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Optional;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.CryptoServicePurpose;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

import lib3c.lib3c_root;
import lib3c.service.backup.backup_accessibility;
import lib3c.ui.browse.ilib3c_ui_browse_listener;

public abstract class BackupUtils implements ilib3c_ui_browse_listener {
    /**
     * Stores the low 16 bits of value, low byte first; higher bits are discarded, so 0x12345
     * writes 0x45 then 0x23.
     */
    public static void writeShortLe(long value, int offset, byte[] buffer) {
        buffer[offset] = (byte) ((int) value);
        buffer[offset + 1] = (byte) ((int) (value >> 8));
    }

    /**
     * Writes the low 32 bits little-endian, so 0x12345678 becomes 78 56 34 12 at offset..offset+3;
     * the buffer must have four bytes from offset.
     */
    public static void writeIntLeFromLong(long value, int offset, byte[] buffer) {
        buffer[offset] = (byte) ((int) value);
        buffer[offset + 1] = (byte) ((int) (value >> 8));
        buffer[offset + 2] = (byte) ((int) (value >> 16));
        buffer[offset + 3] = (byte) ((int) (value >> 24));
    }

    /**
     * Full 64-bit little-endian write over eight bytes; readLongLe reads the same layout back.
     */
    public static void writeLongLe(long value, int offset, byte[] buffer) {
        buffer[offset] = (byte) ((int) value);
        buffer[offset + 1] = (byte) ((int) (value >> 8));
        buffer[offset + 2] = (byte) ((int) (value >> 16));
        buffer[offset + 3] = (byte) ((int) (value >> 24));
        buffer[offset + 4] = (byte) ((int) (value >> 32));
        buffer[offset + 5] = (byte) ((int) (value >> 40));
        buffer[offset + 6] = (byte) ((int) (value >> 48));
        buffer[offset + 7] = (byte) ((int) (value >> 56));
    }

    // converts milliseconds since 1970 to 100ns ticks since 1601
    public static void writeFiletime(long value, int offset, byte[] buffer) {
        // A zero time is written as zero instead of being shifted. For example, 0 ms stays 0,
        // while 1000 ms becomes (1000 + 11644473600000) * 10000.
        if (value != 0) {
            value = (value + 11644473600000L) * 10000;
        }

        writeLongLe(value, offset, buffer);
    }

    // converts 100ns ticks since 1601 to milliseconds since 1970
    public static long readFiletimeMillis(int offset, byte[] buffer) {
        // The high int is shifted up and the low int is masked to 32 bits so its sign does not
        // spill into the high half. The tick count is then divided down to milliseconds, dropping
        // sub-millisecond ticks, and the epoch offset is subtracted. Unlike writeFiletime, zero
        // gets no special case: a stored zero reads back as -11644473600000.
        return (((long) readIntLe(offset + 4, buffer) << 32 |
                (long) readIntLe(offset, buffer) & 4294967295L) / 10000) - 11644473600000L;
    }

    /**
     * Reads one byte at a time up to LF (10) or end of stream and consumes nothing past the
     * newline. Each byte becomes one char, so multi-byte UTF-8 is not decoded, and a CR before the
     * LF stays in the result. End of stream and an empty line both return "".
     */
    public static String readLine(InputStream inputStream) throws IOException {
        StringBuilder stringBuilder = new StringBuilder(80);
        while (true) {
            int read = inputStream.read();
            if (read < 0 || read == 10) {
                return stringBuilder.toString();
            }
            stringBuilder.append((char) read);
        }
    }

    public static final boolean isWriteMethod(String method) {
        // Forces a NullPointerException for a null method; the comparison is case-sensitive, so
        // "get" counts as a write method.
        method.getClass();
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * One shared zero-length array for every caller.
     */
    public static final DayGrid[] emptyDayGrids = new DayGrid[0];
    /**
     * Result cache for findDynamiteClassLoader; it stays null after a failed lookup, so the next
     * call tries again.
     */
    public static ClassLoader cachedClassLoader;
    /**
     * The thread whose context class loader findDynamiteClassLoader returns, found by name or
     * started there.
     */
    public static Thread dynamiteThread;
    public static final byte[] smbHeaderTemplate = {-1, 83, 77, 66, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] smbHeaderLargeTemplate = {-2, 83, 77, 66, 64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0};
    public static final DefaultAction defaultInstance = new DefaultAction(0);

    /**
     * Acts only for a non-null activity when lib3c_root.pseudoRoot is set; otherwise it returns
     * true. It looks for "package/serviceClass" in the secure setting of enabled accessibility
     * services. If the entry is absent and the confirm dialog with id 89 is not already shown, it
     * builds that dialog and returns false. When that dialog is already showing, the method
     * returns true even though the service is not listed.
     */
    public static boolean ensureBackupAccessibilityEnabled(Activity activity) {
        if (activity != null && lib3c_root.pseudoRoot) {
            int state = backup_accessibility.DEFAULT_MODE;
            String serviceName = activity.getPackageName() + "/" + backup_accessibility.class.getName();
            String string = Settings.Secure.getString(activity.getContentResolver(), "enabled_accessibility_services");
            // The contains test is a plain substring match on the whole setting value.
            if ((string == null || !string.contains(serviceName)) && !ConfirmDialog.isShown(89)) {
                ActivityActionHandler activityActionHandler = new ActivityActionHandler(activity, 1);
                String message = activity.getString(R.string.text_grant_backup);
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, 89, message, activityActionHandler, true, false, false);
                confirmDialog.cancelable = true;
                return false;
            }
        }

        return true;
    }

    /**
     * Reads only bytes 2 and 3, big-endian: {x, x, 0x01, 0x02} gives 0x0102 = 258. Values above
     * 0x7FFF come back negative because of the short cast.
     */
    public static short readShortBigEndianAt2(byte[] buffer) {
        return (short) ((buffer[3] & 255) | ((buffer[2] & 255) << 8));
    }

    /**
     * Little-endian 16-bit read, sign-extended by the short cast: bytes FF 7F give 0x7FFF, and
     * bytes 00 80 give -32768.
     */
    public static short readShortLeAt(int offset, byte[] buffer) {
        return (short) ((buffer[offset] & 255) | ((buffer[offset + 1] & 255) << 8));
    }

    /**
     * Gives the same value as readIntLe; each byte is masked with 255 before shifting so negative
     * bytes do not set high bits.
     */
    public static int readIntLeFromArray(int offset, byte[] buffer) {
        return (buffer[offset] & 255) | (((buffer[offset + 1] & 255) << 8) | (buffer[offset + 2] & 255) << 16) | ((buffer[offset + 3] & 255) << 24);
    }

    /**
     * Always writes at indexes 0..3, most significant byte first.
     */
    public static void writeIntBe(int value, byte[] buffer) {
        buffer[0] = (byte) ((value >> 24) & 255);
        buffer[1] = (byte) ((value >> 16) & 255);
        buffer[2] = (byte) ((value >> 8) & 255);
        buffer[3] = (byte) (value & 255);
    }

    /**
     * The parameter order differs from writeIntLeFromLong: buffer comes first and offset last.
     */
    public static void writeIntLeAt(byte[] buffer, int value, int offset) {
        buffer[offset + 0] = (byte) (value & 255);
        buffer[offset + 1] = (byte) ((value >> 8) & 255);
        buffer[offset + 2] = (byte) ((value >> 16) & 255);
        buffer[offset + 3] = (byte) ((value >> 24) & 255);
    }

    /**
     * The tag is checked first, so the error is dropped unless the platform log level for that tag
     * allows ERROR.
     */
    public static void logError(final String tag, final String message, final Exception ex) {
        String logTag = makeLogTag(tag);
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, ex);
        }
    }

    /**
     * String.format runs only when DEBUG is loggable for the tag, so formatting costs nothing
     * otherwise; the format receives exactly one argument.
     */
    public static void logDebug(final Object arg, final String tag, final String format) {
        String logTag = makeLogTag(tag);
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }

    // log tags are limited to 23 characters before Android O
    public static String makeLogTag(final String tag) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String prefixed = "TRuntime." + tag;
            // Example before O: tag "BackupManagerService" gives a 29-character name, which is cut
            // to "TRuntime.BackupManagerS".
            if (prefixed.length() > 23) {
                return prefixed.substring(0, 23);
            }
            return prefixed;
        }
        return "TRuntime." + tag;
    }

    /**
     * Synchronized on the class, so the lookup and both static fields change under one lock. After
     * the first success the loader is cached, and later calls return it without touching threads.
     * The thread is looked up by name inside a "dynamiteLoader" group under the main thread's
     * group, and it is created and started if missing, so later lookups find the same thread.
     */
    public static synchronized ClassLoader findDynamiteClassLoader() {
        if (cachedClassLoader == null) {
            Thread thread = dynamiteThread;
            ClassLoader loader = null;

            if (thread == null) {
                ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
                if (threadGroup == null) {
                    thread = null;
                } else {
                    // Void.class is locked as well, so any other code locking it is kept out while
                    // the group and thread are searched for or created.
                    synchronized (Void.class) {
                        try {
                            // The array is sized by the count taken just before enumerate; groups
                            // added in between are not seen, because enumerate fills only what
                            // fits.
                            int activeGroupCount = threadGroup.activeGroupCount();
                            ThreadGroup[] threadGroups = new ThreadGroup[activeGroupCount];
                            threadGroup.enumerate(threadGroups);
                            ThreadGroup loaderGroup = null;
                            for (int i = 0; i < activeGroupCount; i++) {
                                if ("dynamiteLoader".equals(threadGroups[i].getName())) {
                                    loaderGroup = threadGroups[i];
                                    break;
                                }
                            }
                            if (loaderGroup == null) {
                                loaderGroup = new ThreadGroup(threadGroup, "dynamiteLoader");
                            }
                            int activeCount = loaderGroup.activeCount();
                            Thread[] threads = new Thread[activeCount];
                            loaderGroup.enumerate(threads);
                            for (int i = 0; i < activeCount; i++) {
                                if ("GmsDynamite".equals(threads[i].getName())) {
                                    thread = threads[i];
                                    break;
                                }
                            }
                            if (thread == null) {
                                thread = new DynamiteThread(loaderGroup, "GmsDynamite");
                                // The context class loader is set to null before start. The loader
                                // read below is whatever the thread holds at that moment and may
                                // still be null.
                                thread.setContextClassLoader(null);
                                thread.start();
                            }
                        } catch (SecurityException e) {
                            String message = e.getMessage();
                            Log.w("DynamiteLoaderV2CL", new StringBuilder(String.valueOf(message).length() + 39).append("Failed to enumerate thread/threadgroup ").append(message).toString());
                        }
                    }
                }
                dynamiteThread = thread;
            }
            if (thread != null) {
                // Reads through the static field, which was set to this same thread just above or
                // on an earlier call.
                synchronized (thread) {
                    try {
                        loader = dynamiteThread.getContextClassLoader();
                    }
                    catch (SecurityException ex) {
                        String message = ex.getMessage();
                        Log.w("DynamiteLoaderV2CL", new StringBuilder(41 + String.valueOf(message).length()).append("Failed to get thread context classloader ").append(message).toString());
                    }
                }
            }
            // A null loader is stored as null, which the check at the top treats as not yet found.
            cachedClassLoader = loader;
        }
        return cachedClassLoader;
    }

    /**
     * getClass forces a NullPointerException for a null Optional. A present value wins; otherwise
     * defaultValue is returned, and it may itself be null.
     */
    public static final <T> T optionalOrDefault(final Optional<T> optional, final T defaultValue) {
        T value;
        optional.getClass();
        if (optional.isPresent()) {
            value = optional.get();
        } else {
            value = defaultValue;
        }
        return value;
    }

    public static final <T> T optionalOrNull(Optional<T> optional) {
        optional.getClass();
        return optional.orElse(null);
    }

    /**
     * Picks the URL-safe or standard alphabet; the JDK decoder throws IllegalArgumentException for
     * malformed input by itself. The extra check rejects a non-empty string that decodes to no
     * bytes, while the empty string decodes to an empty array and passes.
     */
    public static byte[] decodeString(String s, boolean urlSafe) {
        byte[] decode = (urlSafe ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder()).decode(s);
        if (decode.length == 0 && s.length() > 0) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("Unable to decode " + s);
            return null;
        }
        return decode;
    }

    /**
     * Unsigned result in 0..65535; bytes FF FF give 65535, not -1.
     */
    public static int readUnsignedShortLe(int offset, byte[] buffer) {
        return ((buffer[offset + 1] & 255) << 8) + (255 & buffer[offset]);
    }

    /**
     * Addition acts like OR here because the shifted bytes never overlap; the shift of the top
     * byte can make the result negative.
     */
    public static int readIntLe(int offset, byte[] buffer) {
        return (255 & buffer[offset]) + ((buffer[offset + 1] & 255) << 8) + ((buffer[offset + 2] & 255) << 16) + ((255 & buffer[offset + 3]) << 24);
    }

    public static long readLongLe(int offset, byte[] buffer) {
        // The low half is masked to 32 bits before adding so that its sign does not subtract from
        // the high half.
        return ((long)readIntLe(offset + 4, buffer) << 32) + ((long)readIntLe(offset, buffer) & 0xFFFFFFFFL);
    }

    /**
     * The int cast truncates the float toward zero instead of rounding: 10 dp at density 2.75
     * gives 27.5, which is returned as 27.
     */
    public static int dpToPixels(final Context context, final int dp) {
        context.getClass();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, getDisplayMetrics2(context));
    }

    /**
     * Builds a new instance on every call from four newly constructed arguments; nothing is
     * cached.
     */
    public static ads_mobile_sdk.mi3 createAdsComponent() {
        return new ads_mobile_sdk.mi3(new ads_mobile_sdk.ur2(), new ads_mobile_sdk.fh1(), new ads_mobile_sdk.tu2(),
                new ads_mobile_sdk.s8());
    }

    /**
     * Escapes each byte as follows: quote, apostrophe and backslash get a backslash, and bytes 7
     * to 13 use the C control escapes. Printable ASCII 32 to 126 is copied as is, and any other
     * byte becomes a three-digit octal escape.
     */
    public static String escapeByteString(ByteSequence bytes) {
        final StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); ++i) {
            final byte value = bytes.byteAt(i);
            if (value != 34) {
                if (value != 39) {
                    if (value != 92) {
                        switch (value) {
                            case 7: {
                                sb.append("\\a");
                                continue;
                            }
                            case 8: {
                                sb.append("\\b");
                                continue;
                            }
                            case 9: {
                                sb.append("\\t");
                                continue;
                            }
                            case 10: {
                                sb.append("\\n");
                                continue;
                            }
                            case 11: {
                                sb.append("\\v");
                                continue;
                            }
                            case 12: {
                                sb.append("\\f");
                                continue;
                            }
                            case 13: {
                                sb.append("\\r");
                                continue;
                            }
                            default: {
                                if (value >= 32 && value <= 126) {
                                    sb.append((char)value);
                                    continue;
                                }
                                // octal escape
                                sb.append('\\');
                                // The byte is sign-extended to int before shifting, but the masks
                                // keep each digit in range. Byte -1 (0xFF) gives digits 3, 7, 7,
                                // so "\377"; byte 127 gives "\177"; byte 0 gives "\000".
                                sb.append((char)((value >>> 6 & 0x3) + 48));
                                sb.append((char)((value >>> 3 & 0x7) + 48));
                                sb.append((char)((value & 0x7) + 48));
                                continue;
                            }
                        }
                    }
                    else {
                        sb.append("\\\\");
                    }
                }
                else {
                    sb.append("\\'");
                }
            }
            else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    /**
     * A non-null transform always decides the text, and its result is cast to CharSequence.
     * Without a transform, null or a CharSequence is appended as is (StringBuilder writes "null"
     * for null). A Character is appended as a single char, and anything else through toString.
     */
    public static void appendValue(final StringBuilder sb, final Object obj, final kotlin.jvm.functions.Function1 transform) throws IOException {
        if (transform != null) {
            sb.append((CharSequence)transform.invoke(obj));
        }
        else if (obj != null && !(obj instanceof CharSequence)) {
            if (obj instanceof Character) {
                sb.append((char)obj);
            } else {
                sb.append((CharSequence)obj.toString());
            }
        } else {
            sb.append((CharSequence)obj);
        }
    }

    /**
     * Accepts only 0 <= index < size, so index 0 with size 0 fails. A negative index is reported
     * first, even when size is also negative. A non-negative index with a negative size goes to
     * throwIllegalArgument with "negative size: " plus the size; otherwise the message says the
     * index must be less than size.
     */
    public static void checkIndexInRange(int index, int size) {
        String str = "negative size: ";
        if (index < 0 || index >= size) {
            if (index >= 0) {
                if (size < 0) {
                    ChaCha20Poly1305Serializer.throwIllegalArgument(StringUtils2.prefixedInt(size, str));
                    return;
                } else {
                    str = AppManagerState.format("%s (%s) must be less than size (%s)", "index", index, size);
                }
            } else {
                str = AppManagerState.format("%s (%s) must not be negative", "index", index);
            }
            throw new IndexOutOfBoundsException(str);
        }
    }

    /**
     * Passes when 0 <= start <= end <= size, so an empty range is allowed, including start == end
     * == size. Failures are described in a fixed order: a bad start first, then a bad end, then
     * end before start. For start 2, end 1 and size 5 both indexes are in bounds, so the third
     * message is used.
     */
    public static void checkRangeBounds(int start, int end, int size) {
        String idxBad;

        if (start >= 0 && end >= start && end <= size) {
            return;
        }

        idxBad = start < 0 || start > size
                ? badIndexMessage(start, "start index", size)
                : end < 0 || end > size
                ? badIndexMessage(end, "end index", size)
                : AppManagerState.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
        throw new IndexOutOfBoundsException(idxBad);
    }

    /**
     * Builds the text for one out-of-range index. A negative index is reported before the size is
     * checked; a negative size with a non-negative index goes to throwIllegalArgument.
     */
    public static String badIndexMessage(int index, String desc, int size) {
        if (index < 0) {
            return AppManagerState.format("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            String str2 = "negative size: ";
            ChaCha20Poly1305Serializer.throwIllegalArgument(StringUtils2.prefixedInt(size, str2));
            return null;
        } else {
            return AppManagerState.format("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    /**
     * Does nothing for any value that is not a FailureResult; for a FailureResult, its cause is
     * thrown unchecked. The throw keyword only satisfies the compiler, since rethrowUnchecked
     * throws before it could return.
     */
    public static final void rethrowIfWrapped(Object obj) {
        if (obj instanceof FailureResult) {
            throw rethrowUnchecked(((FailureResult) obj).cause);
        }
    }

    /** A future of the text that dispatcher's signature check completes with. */
    public static ListenableFuture<String> runWithCallback(Dispatcher2 dispatcher) {
        // The attach lambda registers the callback before returning, and its return value ""
        // serves only as the completer's debug tag. The future resolves with the string passed to
        // complete; nothing here sets an exception or cancels it.
        return CallbackToFutureAdapter.getFuture(completer -> {
            dispatcher.verifySignatures(new ResultCallback(completer, -1) {
                @Override
                public void complete(String value) {
                    completer.set(value);
                }
            });
            return "";
        });
    }

    /**
     * Forces a NullPointerException for null before wrapping; rethrowIfWrapped unwraps this same
     * type.
     */
    public static final FailureResult wrapThrowable(Throwable t) {
        t.getClass();
        return new FailureResult(t);
    }

    /**
     * Both getClass calls make a null context or null metrics fail here rather than later in the
     * caller.
     */
    public static DisplayMetrics getDisplayMetrics2(final Context context) {
        context.getClass();
        final Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        displayMetrics.getClass();
        return displayMetrics;
    }

    /**
     * Divides in float, then rounds to the nearest int with roundToInt: 100 px at density 2.625
     * gives 38.1, so 38.
     */
    public static int pxToDp(Context context, final int px) {
        context.getClass();
        return kotlin.math.MathKt.roundToInt(px / getDisplayMetrics2(context).density);
    }


    /**
     * Each edge is converted and rounded separately, so the width in dp can differ by one from
     * pxToDp of the pixel width.
     */
    public static Rect rectPxToDp(Context context, Rect rect) {
        context.getClass();
        return new Rect(pxToDp(context, rect.left), pxToDp(context, rect.top), pxToDp(context, rect.right), pxToDp(context, rect.bottom));
    }

    /**
     * Reads the content view's top and bottom, which are pixel positions relative to its parent,
     * and converts each to dp with rounding. A missing window or content view yields (0, 0). The
     * raw Pair holds Integer values.
     */
    public static Pair getContentTopBottomDp(Activity activity) {
        Integer zero = 0;
        final Window window = activity.getWindow();
        View viewById;
        if (window != null) {
            viewById = window.findViewById(android.R.id.content);
        } else {
            viewById = null;
        }
        Pair bounds;
        if (viewById != null) {
            Integer top = viewById.getTop();
            Integer bottom = viewById.getBottom();
            bounds = new Pair(top, bottom);
        } else {
            bounds = new Pair(zero, zero);
        }

        int intValue = ((Number) bounds.first).intValue();
        int intValue2 = ((Number) bounds.second).intValue();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.getClass();
        final Integer topDp = kotlin.math.MathKt.roundToInt(intValue / displayMetrics.density);
        DisplayMetrics displayMetrics2 = activity.getResources().getDisplayMetrics();
        displayMetrics2.getClass();
        final Integer bottomDp = kotlin.math.MathKt.roundToInt(intValue2 / displayMetrics2.density);
        return new Pair(topDp, bottomDp);
    }

    /**
     * Uses the same lookup as getContentTopBottomDp, but for width and height; a view that has not
     * been laid out yet reports 0 for both.
     */
    public static Pair getContentSizeDp(Activity activity) {
        Integer zero = 0;
        activity.getClass();
        final Window window = activity.getWindow();
        View viewById;
        if (window != null) {
            viewById = window.findViewById(android.R.id.content);
        } else {
            viewById = null;
        }
        Pair size;
        if (viewById != null) {
            Integer width = viewById.getWidth();
            Integer height = viewById.getHeight();
            size = new Pair(width, height);
        } else {
            size = new Pair(zero, zero);
        }

        int intValue = ((Number) size.first).intValue();
        int intValue2 = ((Number) size.second).intValue();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.getClass();
        final Integer widthDp = kotlin.math.MathKt.roundToInt(intValue / displayMetrics.density);
        DisplayMetrics displayMetrics2 = activity.getResources().getDisplayMetrics();
        displayMetrics2.getClass();
        final Integer heightDp = kotlin.math.MathKt.roundToInt(intValue2 / displayMetrics2.density);
        return new Pair(widthDp, heightDp);
    }

    // PBKDF2-style derivation of a 256-bit AES key
    public static SecretKeySpec deriveAesKey(char[] password, byte[] salt, int iterations, boolean useUtf8) {
        // Each block is HMAC(salt || counter), and iterations - 1 further HMACs, each taken over
        // the previous output, are XORed into it. With a 32-byte digest, blockCount is (32 + 31) /
        // 32 = 1, so a single block fills the 32-byte key.
        SHA256Digest digest = new SHA256Digest(CryptoServicePurpose.ANY);

        HMac pBEKeyGenerator = new HMac(digest);
        int digestSize = pBEKeyGenerator.getMacSize();
        byte[] block = new byte[digestSize];

        byte[] passwordBytes;
        // With useUtf8 false, each char is cut to its low byte, so characters above 255 lose bits.
        // A null password is treated as empty in both modes.
        if (useUtf8) {
            if (password == null) {
                passwordBytes = new byte[0];
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    org.bouncycastle.util.Strings.toUTF8ByteArray(password, byteArrayOutputStream);
                } catch (IOException unused) {
                    ChaCha20Poly1305Serializer.throwIllegalState("cannot encode string to byte array!");
                    return null;
                }
                passwordBytes = byteArrayOutputStream.toByteArray();
            }
        } else if (password == null) {
            passwordBytes = new byte[0];
        } else {
            passwordBytes = new byte[password.length];
            for (int i = 0; i != passwordBytes.length; i++) {
                passwordBytes[i] = (byte) password[i];
            }
        }

        // The rounded-up division gives the number of digest-sized blocks needed to cover 32 key
        // bytes.
        int blockCount = (digestSize + 31) / digestSize;
        byte[] counter = new byte[4];
        byte[] out = new byte[blockCount * digestSize];
        pBEKeyGenerator.init(new KeyParameter(passwordBytes));
        int offset = 0;

        for (int blockIndex = 1; blockIndex <= blockCount; blockIndex++) {
            // The four-byte counter is a big-endian integer incremented before each block,
            // carrying into higher bytes on wrap, so the first block uses 00 00 00 01.
            int pos = 3;
            do {
                counter[pos] = (byte) (counter[pos] + 1);
                if (counter[pos] != 0) {
                    break;
                }
                pos--;
            } while (pos >= 0);
            // A count of 0 is rejected before the first block's MAC is computed.
            if (iterations == 0) {
                ChaCha20Poly1305Serializer.throwIllegalArgument("iteration count must be at least 1.");
                return null;
            }
            pBEKeyGenerator.update(salt, 0, salt.length);
            pBEKeyGenerator.update(counter, 0, 4);
            pBEKeyGenerator.doFinal(block, 0);
            System.arraycopy(block, 0, out, offset, block.length);
            // HMac.doFinal resets the MAC but keeps the key, so each round starts fresh under the
            // same password.
            for (int round = 1; round < iterations; round++) {
                pBEKeyGenerator.update(block, 0, block.length);
                pBEKeyGenerator.doFinal(block, 0);
                for (int k = 0; k != block.length; k++) {
                    int index = offset + k;
                    out[index] = (byte) (out[index] ^ block[k]);
                }
            }
            offset += digestSize;
        }
        byte[] key = new byte[32];
        System.arraycopy(out, 0, key, 0, 32);
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Uses a fixed password string with byte truncation, so the key depends only on the salt and
     * the iteration count.
     */
    public static SecretKeySpec deriveDefaultKey(int iterations, byte[] salt) {
        return deriveAesKey("PASSWORD_PLACEHOLDER".toCharArray(), salt, iterations, false);
    }

    /**
     * Each pair of characters is parsed as base 16, so "0a1F" gives {0x0A, 0x1F}, and an empty
     * string gives an empty array. Non-hex characters make Integer.parseInt throw
     * NumberFormatException, and odd lengths go to throwIllegalArgument.
     */
    public static byte[] hexToBytes(String str) {
        if (str.length() % 2 == 0) {
            byte[] bytes = new byte[str.length() / 2];
            int i = 0;
            while (i < str.length()) {
                int index = i / 2;
                bytes[index] = (byte) Integer.parseInt(str.substring(i, i + 2), 16);
                i += 2;
            }
            return bytes;
        }
        ChaCha20Poly1305Serializer.throwIllegalArgument("Hex string must have an even number of digits");
        return null;
    }

    /**
     * A non-null object passes with no effect; a null one is handed to NullCheckHelper.fail with
     * the message.
     */
    public static void requireNotNullWithMessage(Object obj, String message) {
        if (obj == null) {
            NullCheckHelper.fail(message);
        }
    }

    // maps long data folder names to their short archive names and prefixes "apps/"
    public static String normalizeBackupPath(String entry) {
        String APPS_PREFIX = "apps/";
        String path = entry;
        // Text before the first slash is taken as the package. "com.x/databases/a.db" matches
        // index 1 and becomes "apps/com.x/db/a.db". "com.x/lib/y" matches nothing and is filed as
        // "apps/com.x/r/lib/y". "com.x/_manifest" keeps its path because the first character after
        // the package is '_'. A name with no slash is only prefixed.
        int idx = path.indexOf("/");
        if (idx != -1) {
            String packageName = path.substring(0, idx);
            int nb = Math.min(appDataDirNames.length, appDataShortNames.length);
            int ii = 0;
            while (ii < nb) {
                if (path.startsWith(StringBuilders.of(packageName, "/").append(appDataDirNames[ii]).append("/").toString())) {
                    path = StringBuilders.of(packageName, "/").append(appDataShortNames[ii]).append("/").append(path.substring(packageName.length() + 1 + appDataDirNames[ii].length() + 1)).toString();
                    break;
                } else if (ii == nb - 1) {
                    // no known folder matched: file the entry under the last short name
                    if (path.length() > packageName.length() + 1 && path.charAt(packageName.length() + 1) != '_') {
                        path = StringBuilders.of(packageName, "/").append(appDataShortNames[ii]).append("/").append(path.substring(packageName.length() + 1)).toString();
                    }
                }
                ii++;
            }
        }
        return APPS_PREFIX + path;
    }

    /**
     * Index-aligned with appDataShortNames: entry i of one pairs with entry i of the other, and
     * both converters walk the shorter length. The empty last entry pairs with "r" for files
     * directly under the package folder.
     */
    public static final String[] appDataDirNames = {"files", "databases", "shared_prefs", "d_sp", "ef", ""};
    public static final String[] appDataShortNames = {"f", "db", "sp", "d_sp", "ef", "r"};

    /**
     * Converts a ZIP-style archive of one package's data into a deflate-compressed tar at
     * backupFile. It loads the at.cfg permissions, opens the output, writes a generated _manifest
     * when the archive lacks one, and copies each accepted entry with progress reports. It then
     * changes the file's mode and owner through root. Any exception ends the method with false,
     * and the chmod and chown run only after the copy succeeds.
     */
    public static boolean zipToTar(Context context, String packageName, ZipArchive sze, FileBase backupFile, AsyncTaskBase task) {
        //create backup directory if needed
        FileBase parentDirectory = FileFactory.get(backupFile.getParent().getPath());
        if (!parentDirectory.exists()) {
            // Called only when the parent folder is missing; its result is not checked here.
            parentDirectory.canAccessAsRoot();
        }

        //get all files
        ArrayList<ArchiveEntry> entries = sze.entries;

        //compute perms
        HashMap<String, String> perms = new HashMap<>();
        ArchiveEntry atcfg = sze.findEntry(packageName + "/at.cfg");
        if (atcfg != null) {
            // at.cfg
            InputStream inStream = sze.openEntryStream(atcfg);
            ArrayList<String> rows = new ArrayList<>();
            // Reads at.cfg in 1 MiB chunks and splits on LF; a last line without a newline is
            // still kept.
            byte[] buffer = new byte[1048576];
            try {
                String partial = "";
                while (true) {
                    int idx;
                    int read = inStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    partial = partial + new String(buffer, 0, read);
                    while ((idx = partial.indexOf("\n")) >= 0) {
                        rows.add(partial.substring(0, idx));
                        partial = partial.substring(idx + 1);
                    }
                }
                if (partial.length() > 0) {
                    rows.add(partial);
                }
            } catch (IOException ex) {
                Log.e("toolbox.ui", "Failed to read permissions " + atcfg.getName(), ex);
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }

            // Each row is a path, a tab and an octal mode, the format tarToZip writes. Rows
            // without exactly two fields are logged and ignored, and a later duplicate path
            // overwrites the earlier one.
            for (String row : rows) {
                String[] entry = row.split("\t");
                if (entry.length == 2) {
                    perms.put(entry[0], entry[1]);
                } else {
                    Log.e("toolbox.ui", "Cannot read permission " + row);
                }
            }
        } else {
            Log.e("toolbox.ui", "No permissions defined");
        }

        TarOutputStream outStream = null;
        InputStream inStream = null;
        try {
            //create file
            OutputStream stream2 = FileFactory.get(backupFile.getPath()).openOutputStream();

            //compress
            DeflaterOutputStream deflaterOut = new DeflaterOutputStream(stream2,
                    new Deflater(Deflater.BEST_COMPRESSION), true);

            //tar
            outStream = new TarOutputStream(deflaterOut);
            outStream.format = 2;

            //create manifest if needed
            boolean manifestCreated = sze.findEntry(packageName + "/_manifest") != null;
            if (!manifestCreated) {
                //generate manifest
                TarHeader manifest = new TarHeader("apps/" + packageName + "/_manifest");
                // Mode "660" parsed as octal gives 432; modifiedTime is in seconds.
                manifest.mode = Integer.parseInt("660", 8);
                manifest.uid = 9997;
                manifest.modifiedTime = new Date().getTime() / 1000L;

                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and the catch below turns that into false.
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                String strVersion = String.valueOf(info.versionCode);
                byte[] sigBytes = info.signatures[0].toByteArray();

                // text lines plus the hex signature and its trailing newline
                long headerLength = packageName.length() + 3 + strVersion.length() + 9;
                // For package "com.x" and version "42", the text lines total 5 + 3 + 2 + 9 = 19
                // bytes ("1\n", "com.x\n", "42\n", "30\n", "\n", "0\n", "1\n"). A 700-byte
                // signature adds 1400 hex digits plus 1 newline. The size is fixed before
                // putNextEntry, so it must equal the bytes written below.
                manifest.setSize(StringUtils2.multiplyAdd(sigBytes.length, 2L, headerLength, 1L));
                outStream.putNextEntry(manifest);

                StringBuilder value = new StringBuilder();
                value.append("1\n").append(packageName).append("\n").append(strVersion).append("\n30").append("\n\n").append("0\n").append("1\n");
                for (byte b : sigBytes) {
                    // Each signature byte becomes two lowercase hex digits; a negative byte prints
                    // as its unsigned value, so -1 gives "ff".
                    value.append(String.format("%02x", b));
                }
                value.append("\n");
                outStream.write(value.toString().getBytes());

                outStream.closeEntry();
            }

            byte[] bytes = new byte[1048576];
            for (int ii = 0, size = entries.size(); ii < size; ii++) {
                ArchiveEntry entry = entries.get(ii);
                if (entry == null) {
                    continue;
                }

                String entryName = entry.getName();
                entryName = normalizeBackupPath(entryName);
                if (entry.isDirectory() && !entryName.endsWith("/")) {
                    entryName += "/";
                }

                // The lookup uses the original archive name, not the normalized one, because
                // at.cfg keys are the names as stored in the source archive.
                String entryPerms = perms.get(entry.getName());
                if (entryPerms == null) {
                    if (entry.isDirectory()) {
                        entryPerms = "770";
                    } else {
                        entryPerms = "660";
                    }
                }

                //do not write folder when not needed
                if (entry.getSize() == -1 && manifestCreated || entry.getName().equals("/")) {
                    continue;
                }

                // Any name ending in at.cfg was read above as permissions and is never copied into
                // the tar.
                if (entry.getName().endsWith("at.cfg")) {
                    continue;
                }
                // without an archived manifest the first package folder entry is skipped
                if (!manifestCreated && entryName.equals("apps/" + packageName + "/") && ii == 0) {
                    continue;
                }
                // After normalization, entries outside apps/<package> are dropped, along with
                // names longer than 100 characters and all directories, so the tar holds only
                // files.
                if (!entryName.startsWith("apps/" + packageName)) {
                    continue;
                }
                if (entryName.length() > 100) {
                    continue;
                }
                if (entryName.endsWith("/") || entry.isDirectory()) {
                    continue;
                }

                // Only one entry stream is open at a time: the previous one is closed before the
                // next is opened, and the last one is closed in finally.
                if (inStream != null) {
                    inStream.close();
                }
                inStream = sze.openEntryStream(entry);

                //create Tar entry
                TarHeader tarHeader = new TarHeader(entryName);
                tarHeader.mode = Integer.parseInt(entryPerms, 8);
                // An unknown size (-1) leaves the header size unset.
                if (entry.getSize() != -1) {
                    tarHeader.setSize(entry.getSize());
                }
                tarHeader.uid = 9997;
                tarHeader.modifiedTime = new Date().getTime() / 1000L;
                outStream.putNextEntry(tarHeader);

                long nb = 0;
                int count;
                long entrySize = entry.getSize();
                while ((count = inStream.read(bytes, 0, 1048576)) != -1) {
                    nb += count;

                    outStream.write(bytes, 0, count);

                    if (task != null) {
                        // Above 1 MiB the units switch so the int casts stay in range: a 3 GiB
                        // entry is 3221225472 bytes, beyond Integer.MAX_VALUE, but only 3145728 in
                        // kilobytes. Cancellation only stops the step reports; the copy loop keeps
                        // running.
                        if (entrySize > 1048576) {
                            // progress in kilobytes
                            task.type = 3;
                            task.updateProgress((int) (entrySize / 1024), entry.getName(), (int) (nb / 1024));
                        } else {
                            task.type = 2;
                            task.updateProgress((int) entrySize, entry.getName(), (int) nb);
                        }
                        if (!task.isCancelled()) {
                            task.reportStep(size, null, ii);
                        }
                    }

                }

                outStream.closeEntry();
                // A size mismatch is only logged; the entry stays in the tar and the method can
                // still return true.
                if (nb != entrySize && entrySize != -1) {
                    Log.e("toolbox.app.am", "Failed to write entry " + entry.getName() + " size " + entrySize + " written " + nb);
                }
                // Because the DeflaterOutputStream was built with syncFlush true, this flush
                // pushes each entry's compressed bytes out instead of leaving them in the
                // deflater.
                outStream.flush();
            }
        } catch (Exception ex) {
            Log.e("toolbox.ui", "Failed to create TAR backup " + backupFile, ex);
            return false;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                    // ignored
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        // allow the shell user to access the backup
        lib3c_root.rootChmod(false, false, "660", backupFile.getPath());
        lib3c_root.rootChown(false, false, "shell", "shell", backupFile.getPath());

        return true;
    }

    /**
     * Reverses zipToTar: tar entries become ZIP entries with "apps/" stripped and short folder
     * names mapped back to data folder names. Each entry's octal mode is collected, and the modes
     * are written last as an at.cfg entry. Per-entry failures are logged and skipped, and the
     * method returns nothing; a ZipException for a duplicate name is not logged at all.
     */
    public static void tarToZip(String packageName, TarArchive ae, FileBase backupFile, AsyncTaskBase task) {
        //create backup directory if needed
        final FileBase parentDirectory = FileFactory.get(backupFile.getParent().getPath());
        if (!parentDirectory.exists()) {
            parentDirectory.canAccessAsRoot();
        }

        // The output file is opened before the entries are checked. With no entries only this raw
        // stream is closed, leaving an empty file with no ZIP structure.
        OutputStream stream2 = FileFactory.get(backupFile.getPath()).openOutputStream();
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(stream2, 10240);
        ZipOutputStream outStream = new ZipOutputStream(bufferedOutputStream);

        //get all files
        ArrayList<ArchiveEntry> entries = ae.entries;
        if (entries.size() != 0) {
            byte[] bytes = new byte[1048576];
            int size = entries.size();
            String[] perms = new String[size];
            String dataFolderName = null;
            String pathPrefix = null;

            for (int ii = 0; ii < size; ii++) {
                ArchiveEntry entry = (ArchiveEntry) entries.get(ii);
                if (entry == null) {
                    continue;
                }

                String entryName = entry.getName();
                // entries without the "apps/" prefix reuse the last seen folder prefix
                if (!entryName.startsWith("apps/")) {
                    if (pathPrefix != null) {
                        entryName = pathPrefix.concat(entryName);
                    } else {
                        entryName = StringUtils2.concat("apps/", packageName, "/f/", entryName);
                    }
                } else {
                    // The prefix runs up to the slash after the folder that follows the package.
                    // For "apps/com.x/db/a.db" the search starts at index 11 and finds '/' at 13,
                    // giving "apps/com.x/db/", so a later bare "b.db" becomes
                    // "apps/com.x/db/b.db". Before any prefixed entry is seen, bare names go under
                    // "apps/<package>/f/".
                    int idxPrefix = entryName.indexOf('/', ("apps/" + packageName).length() + 1);
                    if (idxPrefix != -1) {
                        pathPrefix = entryName.substring(0, idxPrefix + 1);
                    }
                }

                String suffix;
                if (entryName.startsWith("apps/")) {
                    suffix = entryName.substring(5);
                } else {
                    suffix = entryName;
                }

                // map short archive folder names back to the data folder names
                int idx2 = suffix.indexOf("/");
                if (idx2 != -1) {
                    String packageName2 = suffix.substring(0, idx2);
                    int nb = Math.min(appDataDirNames.length, appDataShortNames.length);
                    // The first matching short name wins: "com.x/db/a.db" becomes
                    // "com.x/databases/a.db", and "com.x/r/lib/y" drops the "r" folder to give
                    // "com.x/lib/y" because its data name is empty. "d_sp" and "ef" map to
                    // themselves.
                    for (int kk = 0; kk < nb; kk++) {
                        if (suffix.startsWith(StringBuilders.of(packageName2, "/").append(appDataShortNames[kk]).append("/").toString())) {
                            if (appDataDirNames[kk].length() != 0) {
                                suffix = StringBuilders.of(packageName2, "/").append(appDataDirNames[kk]).append("/").append(suffix.substring(packageName2.length() + 1 + appDataShortNames[kk].length() + 1)).toString();
                            } else {
                                suffix = StringBuilders.of(packageName2, "/").append(suffix.substring(packageName2.length() + 1 + appDataShortNames[kk].length() + 1)).toString();
                            }
                            break;
                        }
                    }
                }

                // Set from the first non-null entry and fixed from then on; both the at.cfg name
                // and the "ef" exclusion use it.
                if (dataFolderName == null) {
                    if (entryName.startsWith("apps/")) {
                        dataFolderName = entryName.substring(5);
                    } else {
                        dataFolderName = entryName;
                    }
                    int idxFolder = dataFolderName.indexOf("/");
                    if (idxFolder != -1) {
                        dataFolderName = dataFolderName.substring(0, idxFolder);
                    }
                }

                // external files are not included
                if (suffix.startsWith(dataFolderName.concat("/ef"))) {
                    continue;
                }

                //store permissions
                ObjectWrapper header = ((TarEntry) entry).header;
                // Each line is the suffix, a tab and the mode in octal, right-aligned to width 3
                // by %1$3s, so mode 432 gives "660" and mode 0 gives "  0". Entries without a tar
                // header get "660". The suffix is taken before a directory's trailing slash is
                // added.
                perms[ii] = StringBuilders.of(suffix, "\t").append(header != null
                        ? String.format("%1$3s", Integer.toOctalString(((TarHeader) header.value).mode)) : "660").toString();

                InputStream inStream = null;
                try {
                    inStream = ae.getInputStream(entry);
                    BufferedInputStream bufferedIn = new BufferedInputStream(inStream, 1048576);
                    if (entry.isDirectory() && !suffix.endsWith("/")) {
                        suffix += "/";
                    }

                    //write an entry for this item
                    outStream.putNextEntry(new ZipEntry(suffix));

                    // Directory entries carry no data, so they are closed at once; the finally
                    // block still closes the input stream on continue.
                    if (entry.isDirectory()) {
                        outStream.closeEntry();
                        continue;
                    }

                    long entrySize = entry.getSize();
                    long nb = 0;
                    int count;
                    while ((count = bufferedIn.read(bytes, 0, 1048576)) != -1) {
                        nb += count;

                        outStream.write(bytes, 0, count);

                        if (task != null) {
                            if (entrySize > 1048576) {
                                // progress in kilobytes
                                task.type = 3;
                                task.updateProgress((int) (entrySize / 1024), entryName, (int) (nb / 1024));
                            } else {
                                task.type = 2;
                                task.updateProgress((int) entrySize, entryName, (int) nb);
                            }
                            if (!task.isCancelled()) {
                                task.reportStep(size, null, ii);
                            }
                        }
                    }

                    outStream.closeEntry();
                } catch (Exception ex) {
                    if (!(ex instanceof ZipException) || !ex.toString().contains("duplicate")) {
                        Log.e("toolbox.ui", "Failed to add ZIP content " + entryName, ex);
                    }
                } finally {
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            }
            if (dataFolderName != null) {
                try {
                    // Written under the data folder, for example "com.x/at.cfg", which is the name
                    // zipToTar looks for. Each line ends with byte 10 (LF), which is what its line
                    // splitting expects.
                    String entryName = dataFolderName + "/at.cfg";
                    ZipEntry tarHeader = new ZipEntry(entryName);
                    //write an entry for this item
                    outStream.putNextEntry(tarHeader);
                    for (String perm : perms) {
                        // skipped entries have no permissions
                        if (perm == null) {
                            continue;
                        }
                        outStream.write(perm.getBytes());
                        outStream.write(10);
                    }
                    outStream.closeEntry();
                } catch (Exception ex) {
                    Log.e("toolbox.ui", "Failed to add permissions to ZIP", ex);
                }
            }
            try {
                // Closing writes the ZIP central directory and closes the underlying streams; a
                // failure here is only logged.
                outStream.close();
            } catch (Exception ex) {
                Log.e("toolbox.ui", "Failed to create ZIP properly", ex);
            }
        } else {
            try {
                stream2.close();
            } catch (Exception ex) {
                Log.e("toolbox.ui", "Failed to create ZIP properly", ex);
            }
        }
    }

    /**
     * Tries the plain column name first, then the backtick-quoted form; if neither exists,
     * getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public static int getColumnIndexSafe(Cursor cursor, String col) {
        int index = cursor.getColumnIndex(col);
        if (index >= 0) {
            return index;
        }
        return cursor.getColumnIndexOrThrow("`" + col + "`");
    }

    @Override
    public int getIcon(FileEntry item) {
        // A null item gets the up-folder drawable; any other item must be a FileBase, or the cast
        // throws ClassCastException.
        if (item == null) {
            return R.drawable.up_folder;
        }

        FileBase file = (FileBase) item;
        return file.getIconResource(false);
    }

    @Override
    public void onCancelled() {
    }

    /**
     * T is erased, so the unchecked cast lets any Throwable, checked or not, be thrown without a
     * throws clause at the caller; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
