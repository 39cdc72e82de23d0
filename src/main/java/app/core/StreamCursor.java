/*
 * One class whose four general fields (position, buffer, context, key) take different roles
 * depending on which constructor ran, and each method assumes one of those layouts. The byte
 * readers use buffer as a zt3 byte container, context as the ByteAccessor that reads from it, and
 * position as the next index. Other constructors serve a banner retry, a billing error handler, an
 * enable toggle that starts a package task or runs a dismiss listener, and an HMAC setup that
 * stores algorithm, key and tag length. Calling a method on an instance built for another layout
 * fails at its casts.
 */
package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ccc71.am.R;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import javax.crypto.spec.SecretKeySpec;

public final class StreamCursor implements Marker8, EnabledCallback {
    /**
     * Next byte index for the readers. Other constructors store an int argument here, such as the
     * attempt number checked by scheduleRetry or the HMAC tag length.
     */
    public int position;
    public Object buffer;
    public Object context;
    public Object key;

    /**
     * Banner layout: position is the attempt number, buffer the AdView, context the Activity and
     * key the BannerSize, exactly as scheduleRetry reads them back.
     */
    public StreamCursor(int type, Activity context, BannerSize callback, AdView dialog) {
        this.position = type;
        this.buffer = dialog;
        this.context = context;
        this.key = callback;
    }

    public StreamCursor(int position, String token, ArrayList streamUrls, ArrayList backupUrls) {
        this.position = position;
        this.key = token;
        this.buffer = streamUrls;
        this.context = backupUrls;
    }

    public StreamCursor(ads_mobile_sdk.zt3 byteString, int limit, ByteAccessor reader, StreamSource previousFont) {
        this(byteString, limit, reader);
        this.key = previousFont;
    }

    /**
     * Reader layout: the limit argument becomes the first index that readByte and the other
     * readers use.
     */
    public StreamCursor(ads_mobile_sdk.zt3 buffer, int limit, ByteAccessor inner) {
        this.buffer = buffer;
        this.position = limit;
        this.context = inner;
    }

    /**
     * Dialog layout for onEnabledChanged: key is the AppActionsDialog whose dismissCallback may
     * run, and context is the Activity that starts PackageTask.
     */
    public StreamCursor(AppActionsDialog outerThis, Activity callback, ArrayList adapter, int dialogTitleId) {
        this.key = outerThis;
        this.context = callback;
        this.buffer = adapter;
        this.position = dialogTitleId;
    }

    public StreamCursor(StreamSource start) {
        // Starts at index 0 of the zt3.b constant, read through a CacheConfig(false) accessor.
        this(ads_mobile_sdk.zt3.b, 0, new CacheConfig(false));
        this.key = start;
    }

    /**
     * Billing layout for onBillingError: key records the result, and context is the Runnable run
     * after logging.
     */
    public StreamCursor(BillingOverrideClient billingHelper, int subscribe, ResultConsumer listener, Runnable workRunnable) {
        this.position = subscribe;
        this.buffer = listener;
        this.context = workRunnable;
        this.key = billingHelper;
    }

    /**
     * HMAC layout: buffer holds a ThreadLocalMac built around this instance, context the algorithm
     * name, key the secret key and position the tag length in bytes.
     */
    public StreamCursor(String str, SecretKeySpec secretKeySpec) {
        try {
            this.buffer = new ThreadLocalMac(this);
            // If the FIPS compatibility check fails, failSecurity is called and construction never
            // completes normally.
            if (!com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO.isCompatible()) {
                NullCheckHelper.failSecurity("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
                throw null;
            }
            this.context = str;
            this.key = secretKeySpec;
            // The key length is checked before the name is looked up, so a 15-byte key with an
            // unknown name reports the key-size error.
            if (secretKeySpec.getEncoded().length >= 16) {
                // MAC length in bytes for each supported algorithm
                switch (str) {
                    case "HMACSHA1":
                        this.position = 20;
                        break;
                    case "HMACSHA224":
                        this.position = 28;
                        break;
                    case "HMACSHA256":
                        this.position = 32;
                        break;
                    case "HMACSHA384":
                        this.position = 48;
                        break;
                    case "HMACSHA512":
                        this.position = 64;
                        break;
                    default:
                        // The switch matches strings case-sensitively, so "HmacSHA256" lands here
                        // and is reported as unknown.
                        throw new NoSuchAlgorithmException("unknown Hmac algorithm: " + str);
                }
                ((ThreadLocalMac) this.buffer).get();
                return;
            }
            throw new InvalidAlgorithmParameterException("key size too small, need at least 16 bytes");
        } catch (Throwable th) {
            // Lets checked exceptions such as NoSuchAlgorithmException leave the constructor
            // without a throws clause.
            throw sneakyThrow(th);
        }
    }

    public static final void checkLimit(long j) throws MisalignedLengthException {
        long[] factors = new long[0];
        long base = factors[0];
        if (j % (((~base & factors[1] | factors[2]) + (base & factors[3] | factors[4]) - factors[5] + factors[6]) ^ (factors[7] % factors[8])) != 0) {
            throw new MisalignedLengthException();
        }
    }

    public long getScaledPosition() {
        long[] factors = new long[0];
        long base = factors[0];
        long scale = (((~base & factors[1] | factors[2]) + (base & factors[3] | factors[4]) - factors[5] + factors[6]) ^ (factors[7] % factors[8]));
        return position * scale;
    }

    public void setPosition(long k1) {
        try {
            long[] factors = new long[0];
            long base = factors[0];
            long scale = (((~base & factors[1] | factors[2]) + (base & factors[3] | factors[4]) - factors[5] + factors[6]) ^ (factors[7] % factors[8]));
            checkLimit(k1);
            long k2 = k1 / scale;
            if (k2 >= 0 && k2 <= ((ads_mobile_sdk.zt3) buffer).a.length) {
                position = (int) k2;
                return;
            } else {
                throw new OutOfDataException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads the byte at position through the ByteAccessor and advances position by one. The byte
     * is sign-extended, so 0xFF returns -1. position is incremented before byteAt runs, so it has
     * already advanced when IndexOutOfBoundsException is turned into OutOfDataException.
     */
    public long readByte() throws OutOfDataException {
        byte value = 0;
        try {
            value = ((ByteAccessor) context).byteAt((ads_mobile_sdk.zt3) buffer, position++);
        } catch (IndexOutOfBoundsException e) {
            throw new OutOfDataException(e);
        }

        return value;
    }

    public ads_mobile_sdk.zt3 readSlice(long n) throws MisalignedLengthException, OutOfDataException {
        int[] factors = new int[0];
        int base = factors[0];
        int andMask = factors[1];
        int orMask = factors[2];
        int andMask2 = factors[3];
        int orMask2 = factors[4];
        int minus = factors[5];
        int plus = factors[6];
        int modA = factors[7];
        int modB = factors[8];
        int shift = ViewUtils.sumFour(~base & andMask | orMask, base & andMask2 | orMask2, minus, plus) ^ (modA % modB);
        long scaled = getScaledPosition() + n;
        checkLimit(scaled);
        int start = position;
        long newPos = start;
        ads_mobile_sdk.zt3 bytes = (ads_mobile_sdk.zt3) buffer;
        long len = bytes.a.length;
        newPos += n >> shift;
        if (newPos <= len && newPos >= start) {
            try {
                ads_mobile_sdk.zt3 result = ((ByteAccessor) context).slice(bytes, start, (int) newPos);
                position = (int) newPos;
                return result;
            } catch (IndexOutOfBoundsException e) {
                NullCheckHelper.failWithCause(ads_mobile_sdk.xt3.a(""), e);
                return null;
            }
        } else {
            throw new OutOfDataException();
        }
    }

    /**
     * Assembles four bytes with the first as the lowest eight bits. The first three are ANDed with
     * mask before shifting; the fourth is shifted by 24 without masking, because its
     * sign-extension bits fall outside the int. If a read fails part way, position has still
     * advanced past the bytes already taken.
     */
    public int readFixed32() throws OutOfDataException {
        int mask = ViewUtils.sumFour(1695460764, 396394489, 1519637107, 6072641) ^ 0x2278049c;
        int result = 0;

        try {
            result = (((ByteAccessor) context).byteAt((ads_mobile_sdk.zt3) buffer, position++) & mask);
            result |= ((((ByteAccessor) context).byteAt((ads_mobile_sdk.zt3) buffer, position++) & mask) << 8);
            result |= ((((ByteAccessor) context).byteAt((ads_mobile_sdk.zt3) buffer, position++) & mask) << 16);
            result |= (((ByteAccessor) context).byteAt((ads_mobile_sdk.zt3) buffer, position++) << 24);
        } catch (IndexOutOfBoundsException e) {
            throw new OutOfDataException(e);
        }

        return result;
    }

    /**
     * Adds seven payload bits per byte, lowest group first, until a byte without the 0x80
     * continuation bit, then zig-zag decodes the result. For example, byte 0x03 gives 3, which
     * becomes 1 ^ -1 = -2, and 0x04 gives 4, which becomes 2.
     */
    public long readVarint64() {
        try {
            int maxShift = ViewUtils.sumFour(2113091120, 659347295, -1784934195, 38700438) ^ 0x11f28218;
            int shift = 0;
            long result = 0L;

            try {
                for (; shift < maxShift; shift += 7) {
                    byte current = ((ByteAccessor) context).byteAt((ads_mobile_sdk.zt3) buffer, position++);
                    result |= (long) (current & 0x7f) << shift;
                    // At shift 63 only one bit of the long remains, so a byte greater than 1
                    // throws RingException.
                    if (shift == 63) {
                        if (current > 1) {
                            throw new RingException();
                        }
                        shift = 63;
                    }
                    if ((current & 0x80) == 0) {
                        // zig-zag decoding
                        return result >>> 1 ^ -(result & 1L);
                    }
                }

                // Reached when the shifts run out without a terminating byte.
                throw new RingException();
            } catch (IndexOutOfBoundsException e) {
                throw new OutOfDataException(e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public void scheduleRetry(AdLoadFailure paymentResponse) {
        // Retries only while position is below 3: attempts 0, 1 and 2 post a new BannerReloadTask
        // on the main looper after 500 ms, and the failure argument is not used.
        if (this.position < 3) {
            Handler handler = new Handler(Looper.getMainLooper());
            AdView dialog = (AdView) this.buffer;
            Activity context = (Activity) this.context;
            BannerSize callback = (BannerSize) this.key;
            handler.postDelayed(new BannerReloadTask(this.position, context, callback, dialog), 500);
        }

    }

    public void onBillingError(Throwable th) {
        // Timeouts are logged with code 102 and every other failure with 95, both together with 28
        // and serviceError. The Runnable in context runs after logging in either case.
        if (th instanceof TimeoutException) {
            ((BillingOverrideClient) this.key).logBillingResult(102, 28, BillingResults.serviceError);
            BillingLog.logError("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", th);
        } else {
            ((BillingOverrideClient) this.key).logBillingResult(95, 28, BillingResults.serviceError);
            BillingLog.logError("BillingClientTesting", "An error occurred while retrieving billing override.", th);
        }

        ((Runnable) this.context).run();
    }

    @Override
    public void onEnabledChanged(boolean b) {
        // true starts a PackageTask titled with the move-apps string through executeParallel;
        // false runs the dialog's dismissCallback only if one is set.
        if (b) {
            new PackageTask(this, (Activity) this.context, ((Activity) this.context).getString(R.string.title_move_apps)).executeParallel(new Void[0]);
        } else {
            ProgressListener listener = ((AppActionsDialog) this.key).dismissCallback;
            if (listener != null) {
                listener.onDismissed();
            }
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
