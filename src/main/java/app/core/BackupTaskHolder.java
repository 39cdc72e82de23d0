/*
 * Holds one int tag and one untyped value, so a single class can play many unrelated roles: a DES
 * block cipher, a vector of 256-coefficient polynomials, a 6-bit table encoder, an HTTP route
 * planner, protobuf group and message writers, a security provider lookup, WebView profile and
 * startup delegates, menu and LiveData callbacks, and a multimap builder. Each constructor fixes
 * the tag and fills the value. Each method casts the value to the one type its role expects, so a
 * method only works on a holder built for that role. Some roles need a call order: for DES, init
 * must store a working key before processBlock can use it.
 */
package app.core;

import android.app.Activity;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.webkit.Profile;
import androidx.webkit.ProfileStore;
import androidx.webkit.WebViewStartUpConfig;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

import ccc71.am.R;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.zab;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoServicePurpose;
import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.OutputLengthException;
import org.bouncycastle.crypto.constraints.DefaultServiceProperties;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.Pack;

import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface;

public final class BackupTaskHolder implements CipherEngine, MenuView, Observer, RoutePlanner, ProviderPolicy,
        TabContainer, GhostViewHandle, WebViewStartUpConfigBoundaryInterface, RemoteCall, DigestSource {

    /**
     * Role tag set by the constructor; toString and onChanged switch on it, while the other
     * methods rely on the caller having picked the matching constructor.
     */
    public final int type;
    /**
     * Role object whose runtime type must match every cast made on it. It is left null by the
     * (int, boolean) constructor, and init and addSplitIncompatibility later replace it.
     */
    public Object value;

    /**
     * Lazily created singleton returned by getInstance and guarded by the class lock there.
     */
    public static BackupTaskHolder cachedInstance;
    /**
     * Stays null if the reflective lookup in initGhostView fails; sTryedGhostViewLookup records
     * that the lookup already ran so it is not retried.
     */
    public static Class sGhostViewClass;
    public static boolean sTryedGhostViewLookup;
    public static Method sGetGhostViewMethod;
    public static boolean sTryedGhostViewMethodLookup;
    public static Method sRemoveGhostViewMethod;
    public static boolean sTryedRemoveGhostViewMethodLookup;
    /**
     * Cached by getDefaultProfile after the first call on a WebView that supports multiple
     * profiles.
     */
    public static BackupTaskHolder defaultProfileHolder;
    public static final RootTelemetryConfiguration DEFAULT_TELEMETRY = new RootTelemetryConfiguration(0, false, false, 0, 0);
    /**
     * Single-bit masks from the most significant bit down; init uses index (bit & 7) to test one
     * bit inside a key byte.
     */
    public static final short[] byteBits = {128, 64, 32, 16, 8, 4, 2, 1};
    /**
     * Twenty-four single-bit masks, from bit 23 down to bit 0; init ORs bitValues[j] into a 24-bit
     * subkey word when the j-th selected key bit is set.
     */
    public static final int[] bitValues = {8388608, 4194304, 2097152, 1048576, 524288, 262144, 131072, 65536, 32768,
            16384, 8192, 4096, 2048, 1024, 512, 256, 128, 64, 32, 16, 8, 4, 2, 1};
    /**
     * Fifty-six bit positions into the key; position p is read from key[p >>> 3] with mask
     * byteBits[p & 7].
     */
    public static final byte[] pc1Table = {56, 48, 40, 32, 24, 16, 8, 0, 57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34,
            26, 18, 10, 2, 59, 51, 43, 35, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 60, 52, 44, 36,
            28, 20, 12, 4, 27, 19, 11, 3};
    /**
     * Total left rotation applied to each 28-bit half of the key for rounds 0 to 15; the values
     * are cumulative, so init rotates the unrotated bits once per round instead of rotating step
     * by step.
     */
    public static final byte[] keyShifts = {1, 2, 4, 6, 8, 10, 12, 14, 15, 17, 19, 21, 23, 25, 27, 28};
    /**
     * Forty-eight indexes into the rotated 56-bit key. The first 24 are all below 28 and read the
     * left half; the last 24 are all 28 or more and read the right half.
     */
    public static final byte[] pc2Table = {13, 16, 10, 23, 0, 4, 2, 27, 14, 5, 20, 9, 22, 18, 11, 3, 25, 7, 15, 6, 26,
            19, 12, 1, 40, 51, 30, 36, 46, 54, 29, 39, 50, 44, 32, 47, 43, 48, 38, 55, 33, 52, 45, 41, 49, 35, 28, 31};
    /**
     * Eight 64-entry lookup tables indexed by 6-bit groups of the round input; processBlock ORs
     * four of them together for each half of the round function.
     */
    public static final int[] sBox1 = {android.R.attr.transitionName, 0, 65536, android.R.attr.fillColor,
            android.R.attr.manageSpaceActivity, 66564, 4, 65536, 1024, android.R.attr.transitionName,
            android.R.attr.fillColor, 1024, 16778244, android.R.attr.manageSpaceActivity, 16777216, 4, 1028, 16778240,
            16778240, 66560, 66560, android.R.attr.theme, android.R.attr.theme, 16778244, 65540, 16777220, 16777220,
            65540, 0, 1028, 66564, 16777216, 65536, android.R.attr.fillColor, 4, android.R.attr.theme,
            android.R.attr.transitionName, 16777216, 16777216, 1024, android.R.attr.manageSpaceActivity, 65536, 66560,
            16777220, 1024, 4, 16778244, 66564, android.R.attr.fillColor, 65540, android.R.attr.theme, 16778244,
            16777220, 1028, 66564, android.R.attr.transitionName, 1028, 16778240, 16778240, 0, 65540, 66560, 0,
            android.R.attr.manageSpaceActivity};
    public static final int[] sBox2 = {-2146402272, -2147450880, 32768, 1081376, 1048576, 32, -2146435040, -2147450848,
            -2147483616, -2146402272, -2146402304, Integer.MIN_VALUE, -2147450880, 1048576, 32, -2146435040, 1081344,
            1048608, -2147450848, 0, Integer.MIN_VALUE, 32768, 1081376, -2146435072, 1048608, -2147483616, 0, 1081344,
            32800, -2146402304, -2146435072, 32800, 0, 1081376, -2146435040, 1048576, -2147450848, -2146435072,
            -2146402304, 32768, -2146435072, -2147450880, 32, -2146402272, 1081376, 32, 32768, Integer.MIN_VALUE, 32800,
            -2146402304, 1048576, -2147483616, 1048608, -2147450848, -2147483616, 1048608, 1081344, 0, -2147450880,
            32800, Integer.MIN_VALUE, -2146435040, -2146402272, 1081344};
    public static final int[] sBox3 = {520, 134349312, 0, 134348808, 134218240, 0, 131592, 134218240, 131080, 134217736,
            134217736, 131072, 134349320, 131080, 134348800, 520, 134217728, 8, 134349312, 512, 131584, 134348800,
            134348808, 131592, 134218248, 131584, 131072, 134218248, 8, 134349320, 512, 134217728, 134349312, 134217728,
            131080, 520, 131072, 134349312, 134218240, 0, 512, 131080, 134349320, 134218240, 134217736, 512, 0,
            134348808, 134218248, 131072, 134217728, 134349320, 8, 131592, 131584, 134217736, 134348800, 134218248, 520,
            134348800, 131592, 8, 134348808, 131584};
    public static final int[] sBox4 = {8396801, 8321, 8321, 128, 8396928, 8388737, 8388609, 8193, 0, 8396800, 8396800,
            8396929, 129, 0, 8388736, 8388609, 1, 8192, 8388608, 8396801, 128, 8388608, 8193, 8320, 8388737, 1, 8320,
            8388736, 8192, 8396928, 8396929, 129, 8388736, 8388609, 8396800, 8396929, 129, 0, 0, 8396800, 8320, 8388736,
            8388737, 1, 8396801, 8321, 8321, 128, 8396929, 129, 1, 8192, 8388609, 8193, 8396928, 8388737, 8193, 8320,
            8388608, 8396801, 128, 8388608, 8192, 8396928};
    public static final int[] sBox5 = {256, 34078976, 34078720, 1107296512, 524288, 256, 1073741824, 34078720,
            1074266368, 524288, 33554688, 1074266368, 1107296512, 1107820544, 524544, 1073741824, 33554432, 1074266112,
            1074266112, 0, 1073742080, 1107820800, 1107820800, 33554688, 1107820544, 1073742080, 0, 1107296256,
            34078976, 33554432, 1107296256, 524544, 524288, 1107296512, 256, 33554432, 1073741824, 34078720, 1107296512,
            1074266368, 33554688, 1073741824, 1107820544, 34078976, 1074266368, 256, 33554432, 1107820544, 1107820800,
            524544, 1107296256, 1107820800, 34078720, 0, 1074266112, 1107296256, 524544, 33554688, 1073742080, 524288,
            0, 1074266112, 34078976, 1073742080};
    public static final int[] sBox6 = {536870928, 541065216, 16384, 541081616, 541065216, 16, 541081616, 4194304,
            536887296, 4210704, 4194304, 536870928, 4194320, 536887296, 536870912, 16400, 0, 4194320, 536887312, 16384,
            4210688, 536887312, 16, 541065232, 541065232, 0, 4210704, 541081600, 16400, 4210688, 541081600, 536870912,
            536887296, 16, 541065232, 4210688, 541081616, 4194304, 16400, 536870928, 4194304, 536887296, 536870912,
            16400, 536870928, 541081616, 4210688, 541065216, 4210704, 541081600, 0, 541065232, 16, 16384, 541065216,
            4210704, 16384, 4194320, 536887312, 0, 541081600, 536870912, 4194320, 536887312};
    public static final int[] sBox7 = {2097152, 69206018, 67110914, 0, 2048, 67110914, 2099202, 69208064, 69208066,
            2097152, 0, 67108866, 2, 67108864, 69206018, 2050, 67110912, 2099202, 2097154, 67110912, 67108866, 69206016,
            69208064, 2097154, 69206016, 2048, 2050, 69208066, 2099200, 2, 67108864, 2099200, 67108864, 2099200,
            2097152, 67110914, 67110914, 69206018, 69206018, 2, 2097154, 67108864, 67110912, 2097152, 69208064, 2050,
            2099202, 69208064, 2050, 67108866, 69208066, 69206016, 2099200, 0, 2, 69208066, 0, 2099202, 69206016, 2048,
            67108866, 67110912, 2048, 2097154};
    public static final int[] sBox8 = {268439616, 4096, 262144, 268701760, 268435456, 268439616, 64, 268435456, 262208,
            268697600, 268701760, 266240, 268701696, 266304, 4096, 64, 268697600, 268435520, 268439552, 4160, 266240,
            262208, 268697664, 268701696, 4160, 0, 0, 268697664, 268435520, 268439552, 266304, 262144, 266304, 262144,
            268701696, 4096, 64, 268697664, 4096, 266304, 268439552, 64, 268435520, 268697600, 268697664, 268435456,
            262144, 268439616, 0, 268701760, 262208, 268435520, 268697600, 268439552, 268439616, 0, 268701760, 266240,
            266240, 4160, 4160, 262208, 268435456, 268701696};
    /**
     * Used by the default branch of the int constructor when the reflective factory lookup throws.
     */
    public static final BasicInfoFactory FALLBACK_FACTORY = new BasicInfoFactory(1);
    /**
     * Second factory in the dispatcher built for role 3.
     */
    public static final ModuleLoader SHADED_FALLBACK_FACTORY = new ModuleLoader(11);

    /**
     * Role 9: route planning through determineRoute, which looks up the target's scheme in this
     * registry.
     */
    public BackupTaskHolder(SchemeRegistry protocol) {
        this.type = 9;
        Preconditions.checkNotNull(protocol, "Scheme registry");
        this.value = protocol;
    }

    /**
     * Role 8: wraps a new ConnectionQueue built from the shared runner and both arguments.
     */
    public BackupTaskHolder(int type, long offset) {
        this.type = 8;
        CleanupQueue.Runner daysEval = CleanupQueue.Runner.INSTANCE;
        this.value = new ConnectionQueue(daysEval, type, offset);
    }

    public BackupTaskHolder(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * The boolean is ignored and the value stays null, ready for roles that fill it later, such as
     * DES init, the lazy map in addSplitIncompatibility and the singleton.
     */
    public BackupTaskHolder(int type, boolean unused) {
        this.type = type;
    }

    /**
     * Role 17: allocates engine.k polynomials, each built from the engine; splitCoefficients,
     * transform, normalizeCoefficients, reduceAll and toString act on this array.
     */
    public BackupTaskHolder(DilithiumEngine engine) {
        int k = engine.k;
        this.type = 17;
        value = new BackupController2[k];
        for (int i = 0; i < k; i++) {
            BackupController2[] array = (BackupController2[]) value;
            array[i] = new BackupController2(engine);
        }

    }

    /**
     * Role 7: registers this holder as output.wrapper, so writeGroup can pass nested fields back
     * through the same holder.
     */
    public BackupTaskHolder(CodedOutput output) {
        this.type = 7;
        Preconditions.checkNotNull(output, "output");
        this.value = output;
        output.wrapper = this;
    }

    /**
     * Role 29: the slice starts at the buffer's current position, so index 0 and the capacity
     * cover only the bytes that remained at construction.
     */
    public BackupTaskHolder(ByteBuffer byteBuffer) {
        this.type = 29;
        this.value = byteBuffer.slice();
    }

    /**
     * Chooses the value from the tag: 3 and the default branch build factory dispatchers, 5 a
     * 64-byte table for encode, 12 an EntryStore, and 15 a HashMap for getAnimatedValue. Any other
     * tag, 0 included, takes the reflective factory path.
     */
    public BackupTaskHolder(final int n) {
        this.type = n;
        if (n == 3) {
            final SchemaRegistry registry = SchemaRegistry.INSTANCE;
            final SchemaInfoFactory[] array = {ParserUtils.FACTORY, SHADED_FALLBACK_FACTORY};
            final MultiDispatcher dispatcher = new MultiDispatcher(10, array);
            final Charset charset = ProtoCharsets.CHARSET;
            this.value = dispatcher;
        } else if (n == 5) {
            this.value = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
                    85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
                    111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55,
                    56, 57, 43, 47};
            // the decode table is built here but not kept
            final byte[] decodeTable = new byte[128];
            for (int l = 0; l < 128; ++l) {
                decodeTable[l] = -1;
            }
            final byte[] alphabet = (byte[]) this.value;
            for (int index = 0; index < alphabet.length; ++index) {
                decodeTable[alphabet[index]] = (byte) index;
            }
        } else if (n == 12) {
            this.value = new EntryStore();
        } else if (n != 15) {
            LiteSchemaInfoFactory sInstance;
            try {
                // Invokes a static no-argument getInstance on the named class by reflection. Any
                // exception, including a missing class or a failed cast, falls back to
                // FALLBACK_FACTORY, so construction never fails here.
                sInstance = (LiteSchemaInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", (Class<?>[]) new Class[0]).invoke(null, new Object[0]);
            } catch (final Exception ex) {
                sInstance = FALLBACK_FACTORY;
            }

            final LiteSchemaInfoFactory[] factories = {BasicInfoFactory.INSTANCE, sInstance};
            final MultiDispatcher composite = new MultiDispatcher(11, factories);
            final Charset charset = ProtoCharsets.CHARSET;
            this.value = composite;
        } else {
            this.value = new HashMap<>();
        }
    }

    /**
     * Splits each coefficient c of this vector into a high part kept here and a low part written
     * into the same slot of other; c equals high * 8192 + low. Both vectors need the same length
     * and at least 256 coefficients per polynomial.
     */
    public void splitCoefficients(BackupTaskHolder other) {
        int k = ((BackupController2[]) this.value).length;
        for (int i = 0; i < k; ++i) {
            BackupController2 high = ((BackupController2[]) this.value)[i];
            BackupController2 low = ((BackupController2[]) other.value)[i];
            for (int j = 0; j < 256; ++j) {
                int coefficient = high.coeffs[j];
                // Rounds (c + 4095) down by 2^13, which leaves low within -4095 to 4096. For
                // example, c = 10000 gives 14095 >> 13 = 1 and low 1808, while c = 12289 gives
                // 16384 >> 13 = 2 and low -4095.
                int rounded = coefficient + 4095 >> 13;

                high.coeffs[j] = rounded;

                low.coeffs[j] = coefficient - (rounded << 13);
            }

        }
    }

    // inverse number-theoretic transform of every polynomial
    public void transform() {
        int k = ((BackupController2[]) this.value).length;
        for (int i = 0; i < k; ++i) {
            BackupController2 poly = ((BackupController2[]) this.value)[i];
            int[] source = poly.coeffs;
            // The butterflies work on a fresh array, and it replaces poly.coeffs only after every
            // pass and the final scaling are done.
            int length = ArrayHelper.rangeLength(0, source.length);
            int[] coeffs = new int[length];
            System.arraycopy(source, 0, coeffs, 0, Math.min(source.length, length));
            // The stage widths run 1, 2, 4 and up to 128, taking 128 + 64 + ... + 1 = 255 blocks
            // in all, and each block takes one negated twiddle while walking the table backwards.
            // The index therefore ends at 1 and never goes below zero.
            int zetaIndex = 256;
            for (int len = 1; len < 256; len <<= 1) {
                int start = 0;
                while (start < 256) {
                    int zeta = -ExecutionContext.ZETAS[--zetaIndex];
                    for (int j = start; j < start + len; ++j) {
                        int t = coeffs[j];
                        int u = coeffs[len + j];
                        // Gentleman-Sande step: the sum stays unreduced in the low slot, while the
                        // difference is multiplied by the twiddle and Montgomery-reduced in the
                        // high slot.
                        coeffs[j] = t + u;
                        coeffs[len + j] = Prefs.montgomeryReduce((long) zeta * (t - u));
                    }

                    start += len * 2;
                }

            }

            for (int j = 0; j < 256; ++j) {
                // Scales every coefficient by the fixed factor 41978 through Montgomery reduction
                // after all stages.
                coeffs[j] = Prefs.montgomeryReduce(coeffs[j] * 41978L);
            }

            poly.coeffs = coeffs;
        }

    }

    /**
     * Lazily wraps the WebView profile store in a role-19 holder and caches it. On a WebView
     * without multi-profile support it throws the feature's UnsupportedOperationException and
     * caches nothing.
     */
    public static BackupTaskHolder getDefaultProfile() {
        if (WebViewFeatureInternal.MULTI_PROFILE.isSupportedByWebView()) {
            if (BackupTaskHolder.defaultProfileHolder == null) {
                BackupTaskHolder.defaultProfileHolder = new BackupTaskHolder(19, WebViewGlueCommunicator.getFactory().getProfileStore());
            }
            return BackupTaskHolder.defaultProfileHolder;
        }
        throw WebViewFeatureInternal.getUnsupportedOperationException();
    }

    /**
     * Maps each coefficient c into the non-negative range by adding 8380417 only when c is
     * negative: c >> 31 is -1 for negatives and 0 otherwise. For example, c = -5 becomes 8380412
     * and c = 7 stays 7.
     */
    public void normalizeCoefficients() {
        int k = ((BackupController2[]) this.value).length;
        for (int i = 0; i < k; ++i) {
            BackupController2 poly = ((BackupController2[]) this.value)[i];
            for (int j = 0; j < 256; ++j) {
                int coefficient = poly.coeffs[j];
                poly.coeffs[j] = coefficient + (coefficient >> 31 & 8380417);
            }

        }

    }

    @Override
    public void accept(final Object client, final Object source) throws RemoteException {
        final TaskCompletionHelper completion = (TaskCompletionHelper) source;
        final ServiceClient serviceClient = (TelemetryClient) client;
        final Api api = TelemetryApi.API;
        final TelemetryServiceBase service = (TelemetryServiceProxy) serviceClient.getService();
        final zab telemetryData = (zab) this.value;
        final Parcel parcel = service.zaa();
        ParcelUtils.writeParcelable(parcel, telemetryData);
        service.zad(1, parcel);
        completion.setResult(null);
    }

    @Override
    public Object getProviderInstance(final String s) {
        try {
            final String[] array = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
            final ArrayList<Provider> asList = new ArrayList<>();
            for (int i = 0; i < 3; ++i) {
                final Provider provider = Security.getProvider(array[i]);
                if (provider != null) {
                    asList.add(provider);
                }
            }

            Exception ex2 = null;

            for (final Provider provider2 : asList) {
                try {
                    return ((ServiceFactory) this.value).createInstance(s, provider2);
                } catch (final Exception ex) {
                    if (ex2 == null) {
                        ex2 = ex;
                    }
                }
            }

            throw new GeneralSecurityException("No good Provider found.", ex2);
        } catch (Throwable thrown) {
            // Rethrows the checked GeneralSecurityException, or any other throwable, unchanged
            // without declaring it, through the unchecked cast in sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public long getLongSize() {
        // Capacity of the slice taken in the role-29 constructor, i.e. its byte count; it is
        // unaffected by the limit and position changes made in updateDigests.
        return ((ByteBuffer) this.value).capacity();
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // AppCompatDelegateImpl and its members are package-private, so they are reached by name
        try {
            // The lookup is repeated on every call; a missing class or method surfaces as an
            // IllegalStateException that wraps the reflective error.
            Method close = Class.forName("androidx.appcompat.app.AppCompatDelegateImpl").getDeclaredMethod("checkCloseActionMenu", MenuBuilder.class);
            close.setAccessible(true);
            close.invoke(this.value, menu);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onMenuOpened(MenuBuilder subMenu2) {
        Window window;
        try {
            // Reads the delegate's window by reflection, because onMenuOpened has to forward the
            // event to the window's own callback.
            java.lang.reflect.Field field = Class.forName("androidx.appcompat.app.AppCompatDelegateImpl").getDeclaredField("mWindow");
            field.setAccessible(true);
            window = (Window) field.get(this.value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Window.Callback callback = window.getCallback();
        if(callback != null) {
            // Forwards with feature id 108; when the window has no callback the event is dropped,
            // but true is still returned.
            callback.onMenuOpened(108, subMenu2);
        }
        return true;
    }

    @Override
    public HttpRoute determineRoute(HttpHost target, HttpEntityEnclosingRequest httpEntityEnclosingRequest) throws HttpException {
        final ConnectSettings params = httpEntityEnclosingRequest.getParams();
        final HttpHost noHost = RouteParams.NO_HOST;
        Preconditions.checkNotNull(params, "Parameters");
        HttpRoute forcedRoute = (HttpRoute) params.getParameter("http.route.forced-route");
        HttpHost proxy = null;
        if (forcedRoute != null && RouteParams.NO_ROUTE.equals(forcedRoute)) {
            forcedRoute = null;
        }
        if (forcedRoute != null) {
            return forcedRoute;
        }
        Args.checkNotNull(target, "Target host");
        final ConnectSettings params2 = httpEntityEnclosingRequest.getParams();
        Preconditions.checkNotNull(params2, "Parameters");
        final InetAddress inetAddress = (InetAddress) params2.getParameter("http.route.local-address");
        final ConnectSettings params3 = httpEntityEnclosingRequest.getParams();

        Preconditions.checkNotNull(params3, "Parameters");
        final HttpHost defaultProxy = (HttpHost) params3.getParameter("http.route.default-proxy");
        // A default proxy equal to the NO_HOST sentinel is treated as no proxy, which yields a
        // direct route.
        if (defaultProxy == null || !RouteParams.NO_HOST.equals(defaultProxy)) {
            proxy = defaultProxy;
        }
        Scheme scheme;
        try {
            scheme = ((SchemeRegistry) this.value).getScheme(target.schemeName);
        } catch (final IllegalStateException ex) {
            // An unknown scheme makes the registry throw IllegalStateException, which is turned
            // into an HttpException carrying the same message.
            throw new HttpException(ex.getMessage());
        }
        // The scheme's layered flag is carried into the route in both the direct and the proxied
        // form.
        final boolean layered = scheme.layered;
        if (proxy == null) {
            return new HttpRoute(target, inetAddress, layered);
        }
        return new HttpRoute(target, inetAddress, proxy, layered);
    }

    @Override
    public int getBlockSize() {
        return 8;
    }

    // DES block transform with the prepared working key
    @Override
    public int processBlock(int inOff, int outOff, byte[] in, byte[] out) {
        int[] workingKey = (int[]) this.value;
        if (workingKey != null) {
            if (inOff + 8 > in.length) {
                throw new DataLengthException("input buffer too short");
            }
            if (outOff + 8 > out.length) {
                throw new OutputLengthException("output buffer too short");
            }
            int left = Pack.bigEndianToInt(in, inOff);
            int right = Pack.bigEndianToInt(in, inOff + 4);
            // Each swap step exchanges masked bits between the two halves, building the initial
            // permutation; the steps after the rounds undo them in reverse order.
            int work = (left >>> 4 ^ right) & 0xf0f0f0f;
            right ^= work;
            left ^= work << 4;
            work = (left >>> 16 ^ right) & 0xffff;
            right ^= work;
            left ^= work << 16;
            work = (right >>> 2 ^ left) & 0x33333333;
            left ^= work;
            right ^= work << 2;
            work = (right >>> 8 ^ left) & 0xff00ff;
            left ^= work;
            right ^= work << 8;
            right = right >>> 31 | right << 1;
            work = (left ^ right) & 0xaaaaaaaa;
            left ^= work;
            right ^= work;
            left = left >>> 31 | left << 1;
            // Each pass runs two Feistel rounds, right into left and then left into right, so the
            // 8 passes make 16 rounds. Each pass uses four subkey words, 32 in all.
            for (int round = 0; round < 8; round++) {
                int keyIndex = round * 4;
                // The rotated half, XORed with one subkey word, supplies four 6-bit indexes, one
                // per byte; the unrotated half with the next word supplies the other four.
                work = (right << 28 | right >>> 4) ^ workingKey[keyIndex];
                int fval = sBox7[work & 0x3f] | sBox5[work >>> 8 & 0x3f] | sBox3[work >>> 16 & 0x3f]
                        | sBox1[work >>> 24 & 0x3f];
                work = workingKey[keyIndex + 1] ^ right;
                fval |= sBox8[work & 0x3f] | sBox6[work >>> 8 & 0x3f] | sBox4[work >>> 16 & 0x3f]
                        | sBox2[work >>> 24 & 0x3f];
                left ^= fval;
                work = (left << 28 | left >>> 4) ^ workingKey[keyIndex + 2];
                fval = sBox7[work & 0x3f] | sBox5[work >>> 8 & 0x3f] | sBox3[work >>> 16 & 0x3f]
                        | sBox1[work >>> 24 & 0x3f];
                work = workingKey[keyIndex + 3] ^ left;
                fval |= sBox8[work & 0x3f] | sBox6[work >>> 8 & 0x3f] | sBox4[work >>> 16 & 0x3f]
                        | sBox2[work >>> 24 & 0x3f];
                right ^= fval;
            }
            right = right >>> 1 | right << 31;
            work = (left ^ right) & 0xaaaaaaaa;
            left ^= work;
            right ^= work;
            left = left >>> 1 | left << 31;
            work = (left >>> 8 ^ right) & 0xff00ff;
            right ^= work;
            left ^= work << 8;
            work = (left >>> 2 ^ right) & 0x33333333;
            right ^= work;
            left ^= work << 2;
            work = (right >>> 16 ^ left) & 0xffff;
            left ^= work;
            right ^= work << 16;
            work = (right >>> 4 ^ left) & 0xf0f0f0f;
            // The halves are written in swapped order, right first and then left, which undoes the
            // swap left by the last round.
            Pack.intToBigEndian(right ^ work << 4, out, outOff);
            Pack.intToBigEndian(left ^ work, out, outOff + 4);
            return 8;
        }
        // Reached only when init has not stored a working key in the value.
        Errors.illegalState("DES engine not initialised");
        return 0;
    }

    // DES key schedule
    @Override
    public void init(boolean encrypting, CipherParameters params) {
        if (params instanceof KeyParameter) {
            byte[] key = ((KeyParameter) params).getKey();
            if (key.length <= 8) {
                int[] newKey = new int[32];
                boolean[] pc1m = new boolean[56];
                boolean[] pcr = new boolean[56];
                for (int j = 0; j < 56; j++) {
                    byte bit = pc1Table[j];
                    byte keyByte = key[bit >>> 3];
                    // Example: pc1Table[0] = 56 reads key[7] with mask byteBits[0] = 128, the top
                    // bit of the eighth key byte.
                    pc1m[j] = (byteBits[bit & 7] & keyByte) != 0;
                }
                for (int round = 0; round < 16; round++) {
                    int m;
                    if (encrypting) {
                        m = round << 1;
                    } else {
                        m = 15 - round << 1;
                    }
                    int n = m + 1;
                    newKey[n] = 0;
                    newKey[m] = 0;
                    // Rotates the left 28 bits by wrapping indexes back into 0 to 27.
                    for (int j = 0; j < 28; j++) {
                        int shifted = keyShifts[round] + j;
                        if (shifted < 28) {
                            pcr[j] = pc1m[shifted];
                        } else {
                            pcr[j] = pc1m[shifted - 28];
                        }
                    }
                    // The right half wraps by subtracting 28 so it stays within 28 to 55; for
                    // example, j = 55 with shift 1 gives 56, which wraps to 28.
                    for (int j = 28; j < 56; j++) {
                        int shifted = keyShifts[round] + j;
                        if (shifted < 56) {
                            pcr[j] = pc1m[shifted];
                        } else {
                            pcr[j] = pc1m[shifted - 28];
                        }
                    }
                    for (int j = 0; j < 24; j++) {
                        if (pcr[pc2Table[j]]) {
                            newKey[m] |= bitValues[j];
                        }
                        if (pcr[pc2Table[j + 24]]) {
                            newKey[n] |= bitValues[j];
                        }
                    }
                }
                // Regroups each pair of 24-bit words so that every byte of the result holds one
                // 6-bit group, the layout processBlock reads with >>> 8, >>> 16 and >>> 24 and the
                // 0x3f mask.
                for (int i = 0; i != 32; i += 2) {
                    int first = newKey[i];
                    int second = newKey[i + 1];
                    newKey[i] = (0xfc0000 & second) >>> 10 | ((first & 0xfc0000) << 6 | (first & 0xfc0) << 10)
                            | (second & 0xfc0) >>> 6;
                    newKey[i + 1] = (first & 0x3f) << 16 | (first & 0x3f000) << 12 | (0x3f000 & second) >>> 4
                            | second & 0x3f;
                }
                this.value = newKey;
                // The key is stored before the constraints check, so a rejected check still leaves
                // this key installed.
                if (!((Object) params instanceof CryptoServicePurpose)) {
                    CryptoServicesRegistrar.checkConstraints(new DefaultServiceProperties("DES", 56, params,
                            encrypting ? CryptoServicePurpose.ENCRYPTION : CryptoServicePurpose.DECRYPTION));
                    return;
                }
                Errors.illegalArgument("params should not be CryptoServicePurpose");
                return;
            }
            Errors.illegalArgument("DES key too long - should be 8 bytes");
            return;
        }
        Errors.illegalArgument("invalid parameter passed to DES init - ".concat(params.getClass().getName()));
    }

    /**
     * Runs the class lookup at most once per process; the flag is set even after a failure, which
     * is only logged.
     */
    public static void initGhostView() {
        if (!BackupTaskHolder.sTryedGhostViewLookup) {
            try {
                sGhostViewClass = Class.forName("android.view.GhostView");
            } catch (final ClassNotFoundException ex) {
                Log.i("GhostViewApi21", "Failed to retrieve GhostView class", ex);

            }
            BackupTaskHolder.sTryedGhostViewLookup = true;
        }
    }

    @Override
    public void attachView(final View view, final ViewGroup viewGroup) {
    }

    /**
     * Value must be a View for this role.
     */
    @Override
    public void setVisibility(final int visibility) {
        ((View) this.value).setVisibility(visibility);
    }

    /**
     * Centres each coefficient n by subtracting 8380417 times the rounded quotient (n + 2^22) >>
     * 23. For example, n = 8380417 gives 12574721 >> 23 = 1 and a result of 0, while n = 100 gives
     * 0 and stays 100.
     */
    public void reduceAll() {
        final int length = ((BackupController2[]) this.value).length;
        for (int i = 0; i < length; ++i) {
            final BackupController2 backupController2 = ((BackupController2[]) this.value)[i];
            for (int j = 0; j < 256; ++j) {
                final int[] value = backupController2.coeffs;
                final int n = value[j];
                value[j] = n - (n + 4194304 >> 23) * 8380417;

            }

        }

    }

    @Override
    public void updateDigests(final MessageDigest[] digestArray, final long startLongOffset, final int length) {
        final ByteBuffer byteBuffer;
        // The lock covers only the limit and position changes on the shared buffer; the slice
        // taken afterwards keeps its own position, so hashing runs outside the lock.
        synchronized ((ByteBuffer)value) {
            ByteBuffer byteBuffer1 = (ByteBuffer) this.value;
            // The limit is set before the position, because ByteBuffer rejects a position beyond
            // the current limit. Both offsets are cast to int, and the shared buffer keeps the new
            // limit and position afterwards.
            byteBuffer1.limit((int)startLongOffset + length);
            byteBuffer1 = (ByteBuffer) this.value;
            byteBuffer1.position((int) startLongOffset);

            byteBuffer = ((ByteBuffer)this.value).slice();
        }
        for (final MessageDigest messageDigest : digestArray) {
            ByteBuffer byteBuffer1 = byteBuffer;
            // Each update consumes the slice up to its limit, so the position is rewound to let
            // the next digest see the same bytes.
            byteBuffer1.position(0);
            messageDigest.update(byteBuffer);
       }

    }

    /**
     * Writes data[0..length) as 6-bit table symbols, in chunks of 54 input bytes that fill the
     * 72-byte buffer exactly. Because 54 is a multiple of 3, a partial group can only occur in the
     * last chunk. Needs the role-5 table as value.
     */
    public int encode(byte[] data, int length, ByteArrayOutputStream out) throws IOException {
        if (length < 0) {
            return 0;
        }
        byte[] buffer = new byte[72];
        int remaining = length;
        int offset = 0;
        while (remaining > 0) {
            int chunk = Math.min(54, remaining);
            byte[] table = (byte[]) this.value;
            int chunkEnd = offset + chunk;
            int limit = chunkEnd - 2;
            int written = 0;
            int pos = offset;
            while (pos < limit) {
                byte first = data[pos];
                // Only the middle byte is masked up front. The others stay signed, but every use
                // is masked with 0x3f after shifting, so sign extension never reaches the symbol
                // index: 0x80 gives (0xFFFFFF80 >>> 2) & 0x3f = 32.
                int second = data[pos + 1] & 0xff;
                byte third = data[pos + 2];
                pos += 3;
                buffer[written] = table[first >>> 2 & 0x3f];
                buffer[written + 1] = table[(first << 4 | second >>> 4) & 0x3f];
                buffer[written + 2] = table[(second << 2 | (third & 0xff) >>> 6) & 0x3f];
                buffer[written + 3] = table[third & 0x3f];
                written += 4;
            }
            int leftover = chunk - (pos - offset);
            // One leftover byte yields two symbols and two pad bytes; two leftover bytes yield
            // three symbols and one pad byte. Either way each group emits 4 bytes.
            if (leftover != 1) {
                if (leftover == 2) {
                    int first = data[pos] & 0xff;
                    int second = data[pos + 1] & 0xff;
                    buffer[written] = table[first >>> 2 & 0x3f];
                    buffer[written + 1] = table[(first << 4 | second >>> 4) & 0x3f];
                    buffer[written + 2] = table[second << 2 & 0x3f];
                    buffer[written + 3] = 61;
                    written += 4;
                }
            } else {
                int first = data[pos] & 0xff;
                buffer[written] = table[first >>> 2 & 0x3f];
                buffer[written + 1] = table[first << 4 & 0x3f];
                buffer[written + 2] = 61;
                buffer[written + 3] = 61;
                written += 4;
            }
            out.write(buffer, 0, written);
            remaining -= chunk;
            offset = chunkEnd;
        }
        // Result is computed, not counted, and matches the bytes written. For example, length 5
        // gives 7 / 3 * 4 = 8: one full group plus a 2-byte tail. Length 0 gives 0.
        return (length + 2) / 3 * 4;
    }

    /**
     * Adds each value to the set builder stored under key, creating the map and the builder on
     * first use. A null key throws with the values listed, and a null value is rejected by
     * checkEntryNotNull.
     */
    public void addSplitIncompatibility(Object key, Object... values) {
        Iterable iterable = Arrays.asList(values);
        if (key == null) {
            StringBuilder message = new StringBuilder("null key in entry: null=");
            Iterator iterator = iterable.iterator();
            StringBuilder joined = new StringBuilder("[");
            boolean first = true;
            while (iterator.hasNext()) {
                if (!first) {
                    joined.append(", ");
                }
                joined.append(iterator.next());
                first = false;
            }
            String text = message.append(joined.append(']').toString()).toString();
            throw new NullPointerException(text);
        }
        Iterator iterator = iterable.iterator();
        // With no values, nothing is created, so the key gets no entry in the map.
        if (iterator.hasNext()) {
            CompactMap map = (CompactMap) this.value;
            if (map == null) {
                map = CompactMap.create();
                this.value = map;
            }
            CollectionBuilder builder = (CollectionBuilder) map.get(key);
            if (builder == null) {
                int expectedSize = 4;
                if (iterable instanceof Set) {
                    // A new builder starts with room for at least 4 entries, and its hash table is
                    // sized for that count.
                    expectedSize = Math.max(4, ((Set) iterable).size());
                }
                int maxTableSize = SetSupport.MAX_TABLE_SIZE;
                FileFactory.checkNonnegative(expectedSize, "expectedSize");
                SetBuilder setBuilder = new SetBuilder(expectedSize);
                builder = setBuilder;
                setBuilder.hashTable = new Object[SetSupport.chooseTableSize(expectedSize)];
                CompactMap map2 = (CompactMap) this.value;
                if (map2 == null) {
                    map2 = CompactMap.create();
                    this.value = map2;
                }
                map2.put(key, builder);
            }
            while (iterator.hasNext()) {
                Object item = iterator.next();
                FileFactory.checkEntryNotNull(key, item);
                builder.add(item);
            }
        }
    }

    /**
     * Time 0 runs the stop task at once. Any other value first shows a confirmation dialog with
     * the crystallize warning, and the listener receives the same time.
     */
    public void confirmCrystallize(final int time) {
        if (time == 0) {
            new StopAppsTask(3, this).executeUI(new Void[0]);
            return;
        }
        Activity activity;
        new ConfirmDialog(activity = ((LockHost) this.value).activity, 54,
                activity.getString(R.string.text_crystallize_warning), new CrystallizeListener(time, 0, this), true);
    }

    @Override
    public String toString() {
        switch(this.type) {
            case 17: {
                String str2 = "[";
                for (int i = 0; i < ((BackupController2[]) this.value).length; ++i) {
                    // Type-17 format: each polynomial is prefixed by its index and a space, and
                    // entries are separated by a comma and newline, e.g. "[0 p0,\n1 p1]".
                    str2 = str2 + i + " " + ((BackupController2[]) this.value)[i].toString();
                    if (i != ((BackupController2[]) this.value).length - 1) {
                        str2 = str2 + ",\n";
                    }
                }
                return str2 + "]";
            }
        }
        return super.toString();
    }

    /**
     * Group encoding: a start tag of wire type 3, the fields written through the holder set as
     * output.wrapper in the constructor, then an end tag of type 4 with the same field number.
     */
    public void writeGroup(final int n, final Object o, final MessageSchema schema) {
        CodedOutput output = (CodedOutput) this.value;
        com.google.crypto.tink.shaded.protobuf.AbstractMessageLite message = (com.google.crypto.tink.shaded.protobuf.AbstractMessageLite) o;
        output.writeTag(n, 3);
        schema.writeTo(message, output.wrapper);
        output.writeTag(n, 4);
    }

    public void writeMessage(final int n, final Object o, final MessageSchema schema) {
        com.google.crypto.tink.shaded.protobuf.AbstractMessageLite message = (com.google.crypto.tink.shaded.protobuf.AbstractMessageLite) o;
        CodedOutput output = (CodedOutput) this.value;
        // Wire type 2: the tag, then the length from the schema, then the fields.
        output.writeTag(n, 2);
        output.writeUInt32NoTag(schema.getSerializedSize(message));
        // The length written above must equal the bytes writeTo produces, since readers use it to
        // find where the message ends.
        schema.writeTo(message, this);
    }

    /**
     * Looks up the first float recorded for the view and property name in the nested map. It
     * returns NaN when the view, the property, or any value is missing, or when the array is
     * empty.
     */
    public float getAnimatedValue(final View value, final String s) {
        final HashMap values = (HashMap) this.value;
        if (values.containsKey(value)) {
            final HashMap hashMap = (HashMap) values.get(value);
            if (hashMap != null && hashMap.containsKey(s)) {
                final float[] array = (float[]) hashMap.get(s);
                if (array != null && array.length > 0) {
                    return array[0];
                }
            }
        }
        return Float.NaN;
    }

    public Profile getProfile(final String s) {
        if (!WebViewFeatureInternal.MULTI_PROFILE.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        // Gets or creates the named profile from the store singleton; any name not seen before
        // gets a new profile.
        return ProfileStore.getInstance().getOrCreateProfile(s);
    }

    @Override
    public Executor getBackgroundExecutor() {
        // Value is the WebView startup configuration; this method and the next two only forward to
        // it.
        return ((WebViewStartUpConfig) this.value).getBackgroundExecutor();
    }

    @Override
    public boolean shouldRunUiThreadStartUpTasks() {
        return ((WebViewStartUpConfig) this.value).shouldRunUiThreadStartUpTasks();
    }

    @Override
    public Set getProfileNamesToLoad() {
        return ((WebViewStartUpConfig) this.value).getProfilesToLoadDuringStartup();
    }

    /**
     * Creates the shared role-0 holder with a null value on first call; later calls return the
     * same object.
     */
    public static BackupTaskHolder getInstance() {
        synchronized (BackupTaskHolder.class) {
            if (BackupTaskHolder.cachedInstance == null) {
                BackupTaskHolder.cachedInstance = new BackupTaskHolder(0, false);
            }
            return BackupTaskHolder.cachedInstance;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void onChanged(Object obj) {
        // Role 6 routes a help message to a prompt fragment; every other tag treats the value as a
        // DialogFragment and the argument as its lifecycle owner.
        switch (this.type) {
            default: {
                LifecycleOwner owner = (LifecycleOwner) obj;
                androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) value;
                // Acts only once an owner exists and the fragment shows as a dialog; the view then
                // becomes the dialog's content, unless the view already has a parent.
                if (owner != null && fragment.getShowsDialog()) {
                    View view = fragment.requireView();
                    if (view.getParent() == null) {
                        if (fragment.getDialog() != null) {
                            if (androidx.fragment.app.FragmentManager.isLoggingEnabled(3)) {
                                Log.d("FragmentManager",
                                        "DialogFragment " + this + " setting the content view on " + fragment.getDialog());
                            }
                            fragment.getDialog().setContentView(view);
                        }
                    } else {
                        Errors.illegalState("DialogFragment can not be attached to a container view");
                    }
                }
                break;
            }
            case 6: {
                CharSequence message = (CharSequence) obj;
                PromptFragment fragment = (PromptFragment) value;
                // The view model's message is cleared whenever a message arrives, whether or not a
                // fingerprint dialog displayed it.
                if(message != null) {
                    if(fragment.isUsingFingerprintDialog()) {
                        fragment.showHelpMessage(message);
                    }
                    fragment.viewModel.setHelpMessage(null);
                }
            }
        }

    }

    /**
     * The unchecked cast is erased, so the caller's checked throwable is thrown as is; the
     * declared RuntimeException return lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
