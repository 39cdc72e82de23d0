/*
 * Gathers unrelated static helpers beside an abstract text-codec contract: big- and little-endian
 * int and short packing, a bounded UTF-8 decoder, a byte escaper, a 16-byte block doubling step, a
 * printf-like formatter, Android network, permission and battery-optimization queries, and
 * builders for a dialog button bar and an action-bar search view. Each helper takes what it needs
 * as arguments or fetches a system service from the given Context, and none of them reads or
 * writes the static fields declared here. Subclasses implement wrap, unwrap and digest over a
 * caller-supplied buffer slice given as offset and length.
 */
package app.core;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricPrompt;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.security.identity.IdentityCredential;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;

import ccc71.am.R;

import java.lang.reflect.Field;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import lib3c.ui.widgets.lib3c_search_view;

public abstract class AndroidHelpers {

    /**
     * Writes the encoded form of text into buffer starting at offset, using at most length bytes,
     * and returns an int result defined by each subclass.
     */
    public abstract int wrap(String text, byte[] buffer, int offset, int length);

    public abstract int digest(byte[] buffer, int offset, int length);

    /**
     * Inverse of wrap over the given slice; malformed input is reported as DecodeException.
     */
    public abstract String unwrap(byte[] buffer, int offset, int length) throws DecodeException;

    /**
     * Emits the most significant byte first, so 0x12345678 is written as 0x12, 0x34, 0x56, 0x78;
     * the byte casts keep only the low eight bits of each shift.
     */
    public static void writeIntBigEndianTo(int i, ByteSink bout) {
        bout.writeByte((byte) (i >>> 24));
        bout.writeByte((byte) (i >>> 16));
        bout.writeByte((byte) (i >>> 8));
        bout.writeByte((byte) i);
    }

    /**
     * Picks the first non-null primitive in the order cipher, signature, mac, then identity
     * credential, so a holder carrying both a Cipher and a Mac yields a Cipher-backed object. A
     * null holder or an all-null holder returns null.
     */
    public static BiometricPrompt.CryptoObject toCryptoObject(CryptoHolder crypto) {
        if (crypto == null)
            return null;
        Cipher cipher = (Cipher) crypto.second;
        if (cipher != null)
            return new BiometricPrompt.CryptoObject(cipher);
        Signature signature = (Signature) crypto.first;
        if (signature != null)
            return new BiometricPrompt.CryptoObject(signature);
        Mac mac = (Mac) crypto.third;
        if (mac != null)
            return new BiometricPrompt.CryptoObject(mac);
        // The identity-credential slot is read only on API 30 and above; on older releases it is
        // ignored even when set.
        if (Build.VERSION.SDK_INT >= 30) {
            IdentityCredential identityCredential = (IdentityCredential) crypto.fourth;
            if (identityCredential != null)
                return BiometricCryptoBridge.toCryptoObject(identityCredential);
        }
        return null;
    }

    /**
     * Outputs a textual representation of the given byte string. Only ASCII
     * characters in the range 32..126 are given literally; all others are the
     * octal values preceded by backslash. The common single-character escapes
     * (\n, \t, etc.) are used; quotes and backslash are backslash escaped.
     * The returned value is not quoted.
     *
     * @param bytes the string to escape
     * @return an escaped string representing the bytes
     */
    public static String escapeBytes(ByteSequence bytes) {
        final StringBuilder builder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte b = bytes.byteAt(i);
            switch (b) {
                case 0x07: builder.append("\\a"); break;
                case '\b': builder.append("\\b"); break;
                case '\f': builder.append("\\f"); break;
                case '\n': builder.append("\\n"); break;
                case '\r': builder.append("\\r"); break;
                case '\t': builder.append("\\t"); break;
                case 0x0b: builder.append("\\v"); break;
                case '\\': builder.append("\\\\"); break;
                case '\'': builder.append("\\\'"); break;
                case '"': builder.append("\\\""); break;
                default:
                    // The range 0x20..0x7e is printable ASCII; bytes above 0x7f are negative in
                    // Java and so also take the octal branch.
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        builder.append('\\');
                        // The unsigned shift runs on the sign-extended int, but masking each digit
                        // to 2 or 3 bits keeps only the low eight bits: byte 0x80 (-128) gives
                        // digits 2, 0, 0, producing \200, and 0xFF gives \377.
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + ((b >>> 0) & 7)));
                    }
                    break;
            }
        }
        return builder.toString();
    }

    public static final ServiceFactory defaultCodec = new ServiceFactory(9, (byte) 0);

    /** An empty byte array constant. */
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final BufferPool smallPool = new BufferPool(3);
    public static final BufferPool largePool = new BufferPool(29);

    public static Field cachedField;
    public static boolean cachedFieldLoaded;
    public static Field cachedSecondField;
    public static boolean cachedSecondFieldLoaded;
    public static Field cachedThirdField;
    public static boolean cachedThirdFieldLoaded;
    public static Class cachedClass;
    public static boolean cachedClassLoaded;

    /**
     * True when both references are the same (including both null); otherwise delegates to
     * a1.equals, so a null a1 with a non-null a2 gives false.
     */
    public static boolean equalsNullable(Object a1, Object a2) {
        return a1 == a2 || (a1 != null && a1.equals(a2));
    }
    
    public static final int getNetworkType(Context context) {
        // Calling getClass() acts as a null check: a null context throws NullPointerException here
        // instead of inside a system call.
        context.getClass();
        if (!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) return -1;

        NetworkInfo info = ((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).getActiveNetworkInfo();

        // The result is the ordinal of NetworkInfo.DetailedState, so its meaning follows that
        // enum's declaration order; -1 means no permission or no active network.
        return info!=null ? info.getDetailedState().ordinal() : -1;
    }

    public static final int getTransportType(Context context, NetworkCapabilities networkCapabilities) {
        context.getClass();
        if(!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) return -1;

        // The returned codes match the legacy ConnectivityManager type numbers (ethernet 9, wifi
        // 1, mobile 0). Ethernet is tested first, so a network reporting both ethernet and wifi
        // gives 9; any other transport, or missing permission, gives -1.
        if (networkCapabilities == null) return -1;
        else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return 9;
        else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 1;
        else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 0;
        else return -1;
    }

    public static final int getDataNetworkType2(Context context) {
        context.getClass();
        // Returns 0, which TelephonyManager uses for an unknown network type, unless
        // READ_PHONE_STATE is granted or, from API 33, READ_BASIC_PHONE_STATE is.
        if (!hasPermission(context, "android.permission.READ_PHONE_STATE") && (Build.VERSION.SDK_INT < 33 || !hasPermission(context, "android.permission.READ_BASIC_PHONE_STATE"))) return 0;
        return context.getSystemService(TelephonyManager.class).getDataNetworkType();
    }

    final public static boolean hasPermission(Context context, String requestedPermission) {
        context.getClass();
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) only for a granted permission; any
        // other value counts as denied.
        if (context.checkSelfPermission(requestedPermission) != 0) return false;
        return true;
    }

    public static short readShortBigEndian(int start, byte[] data) {
        // Each byte is masked with 0xFF before shifting so its sign does not spill into the upper
        // bits; bytes 0xFF, 0x01 give 0xFF01, which the short cast turns into -255.
        return (short) (((data[start] & 0xFF) << 8)
                | (data[start+1] & 0xFF));
    }

    public static short readShortLittleEndian(int start, byte[] data) {
        return (short) ((data[start] & 0xFF)
                | ((data[start + 1] & 0xFF) << 8));
    }

    /**
     * Reads four bytes from start with the first one most significant; the caller must ensure
     * start+3 is within data.
     */
    public static int readIntBigEndian(int start, byte[] data) {
        return ((data[start] & 0xFF) << 24) 
                | ((data[start+1] & 0xFF) << 16)
                | ((data[start+2] & 0xFF) << 8)
                | (data[start+3] & 0xFF);
    }

    public static int readIntLittleEndian(int start, byte[] data) {
        return (data[start] & 0xFF)
                | ((data[start+1] & 0xFF) << 8) 
                | ((data[start+2] & 0xFF) << 16)
                | ((data[start+3] & 0xFF) << 24);
    }

    // decodes up to byteCount bytes of 1- to 3-byte UTF-8, stopping at a zero byte
    public static String decodeUtf8(int byteCount, byte[] data) throws DecodeException {
        // byteCount chars is always enough room, since each decoded char consumes at least one
        // input byte.
        char[] chars = new char[byteCount];
        int src = 0, dst = 0;
        while (src < byteCount) {
            byte a = data[src++];
            // A zero byte ends the string early, so a buffer padded with zeros decodes only its
            // text part.
            if (a == 0) break;
            
            if (a >= 0) {
                chars[dst++] = (char) a;
                continue;
            }
            
            if ((a & 0xe0) == 0xc0) {
                // A lead byte whose continuation bytes would lie past byteCount ends decoding
                // quietly, keeping the chars decoded so far.
                if (byteCount - src < 1) break;

                byte b = data[src++];
                // Combines 5 bits from the lead and 6 from the continuation: 0xC3 0xA9 gives (0x03
                // << 6) | 0x29 = 0xE9. A result below 0x80 is an overlong encoding and is rejected
                // like a bad continuation byte.
                char c = (char) (((a & 0x1f) << 6) | (b & 0x3f));
                chars[dst++] = c;
                if ((b & 0xc0) != 0x80 || c < 0x80) {
                    ParseErrors.fail("Invalid UTF-8 sequence");
                    return null;
                }
            } else if ((a & 0xf0) == 0xe0) {
                if (byteCount - src < 2) break;

                byte b = data[src++];
                if ((b & 0xc0) != 0x80) {
                    ParseErrors.fail("Invalid UTF-8 sequence");
                    return null;
                }
                byte b2 = data[src++];
                // Builds a char from 4 + 6 + 6 bits; values below 0x800 are overlong and rejected.
                char c = (char) (((a & 0x0f) << 12) | ((b & 0x3f) << 6) | (b2 & 0x3f));
                chars[dst++] = c;
                if ((b2 & 0xc0) != 0x80 || c < 0x800) {
                    ParseErrors.fail("Invalid UTF-8 sequence");
                    return null;
                }
            } else {
                // Lead bytes of four-byte sequences, and stray continuation bytes, land here; if
                // ParseErrors.fail returns, the method returns null.
                ParseErrors.fail("Unsupported UTF-8 sequence");
                return null;
            }
        }
        return new String(chars, 0, dst);
    }

    /**
     * Same byte order as writeIntBigEndian but into an array; the caller must leave four free
     * bytes from currentIndex.
     */
    public static void putIntBigEndian(byte[] bytes, int value, int currentIndex) {
        bytes[currentIndex++] = (byte) ((value >> 24) & 0xFF);
        bytes[currentIndex++] = (byte) ((value >> 16) & 0xFF);
        bytes[currentIndex++] = (byte) ((value >> 8) & 0xFF);
        bytes[currentIndex  ] = (byte) ((value >> 0) & 0xFF);
    }

    /**
     * Lowest byte first: 0x12345678 is stored as 0x78, 0x56, 0x34, 0x12.
     */
    public static void putIntLittleEndian(byte[] bytes, int value, int currentIndex) {
        bytes[currentIndex++] = (byte) ((value >> 0) & 0xFF);
        bytes[currentIndex++] = (byte) ((value >> 8) & 0xFF);
        bytes[currentIndex++] = (byte) ((value >> 16) & 0xFF);
        bytes[currentIndex  ] = (byte) ((value >> 24) & 0xFF);
    }

    // shifts the 16-byte block left by one bit, reducing with 0x87 on carry
    public static byte[] doubleBlock(byte[] value) {
        // Only exact 16-byte inputs are accepted; anything else is rejected before a result array
        // is built.
        if (value.length != 16) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("value must be a block.");
            return null;
        }
        byte[] result = new byte[16];
        for (int i = 0; i < result.length; i++) {
            // Each result byte takes its own bits shifted left and, for all but the last, the top
            // bit of the following byte, so the 128-bit value moves left by one as a whole.
            result[i] = (byte) (value[i] << 1 & 0xFE);
            if (i < 15) result[i] |= (byte) ((byte) (value[i + 1] >> 7 & 0x01));
        }
        // value[0] >> 7 sign-extends to all ones when the top bit was set and to zero otherwise,
        // so masking with 0x87 folds 0x87 into the last byte only when a bit was shifted out.
        result[15] ^= (byte) (value[0] >> 7 & 0x87);
        return result;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static ads_mobile_sdk.nl0 loadRegistry() {
        ClassLoader classLoader = AndroidHelpers.class.getClassLoader();
        if (ads_mobile_sdk.nl0.class.equals(ads_mobile_sdk.nl0.class)) {
            try {
                // Loads and initializes the generated loader class by name; a
                // ClassNotFoundException skips this branch and goes on to the list path below.
                Class<?> cls = Class.forName("com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader", true, classLoader);
                try {
                    // the loader cannot be cast to the registry type
                    if (cls.getConstructor().newInstance() != null) {
                        throw new ClassCastException();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                throw null;
            } catch (ClassNotFoundException e) {
                // no generated loader, fall back to the bundled implementations
            }
        }

        Iterator iterator;
        try {
            // The iterator runs over an empty array, so the loop below does not execute and the
            // list stays empty.
            iterator = Arrays.asList(new AndroidHelpers[0]).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
        ArrayList list = new ArrayList<>();
        while (iterator.hasNext()) {
            try {
                if (iterator.next() != null) {
                    throw new ClassCastException();
                }
            } catch (ServiceConfigurationError e) {
                Logger.getLogger(ads_mobile_sdk.yu.class.getName()).log(Level.SEVERE, "Unable to load nl0", e);
                continue;
            }
            throw null;
        }
        // A single entry is returned as is, an empty list gives null, and several entries are
        // merged through a static combine(Collection) method found by reflection.
        if (list.size() == 1) {
            return (ads_mobile_sdk.nl0) list.get(0);
        }
        if (list.size() == 0) {
            return null;
        }
        try {
            return (ads_mobile_sdk.nl0) ads_mobile_sdk.nl0.class.getMethod("combine", Collection.class).invoke(null, list);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String lenientFormat(String template, Object... args) {
        // A null template becomes the text "null" instead of throwing.
        template = String.valueOf(template);


        if (args == null) {
            // A null varargs array is shown as one literal argument instead of failing.
            args = new Object[] {"(Object[])null"};
        } else {
            for (int i = 0; i < args.length; i++) {
                // Arguments are converted in place to strings up front, so a toString that throws
                // is caught once per argument and the loop below only appends.
                args[i] = lenientToString(args[i]);
            }
        }


        int templateStart = 0;
        int i = 0;
        // Each argument is given a guess of 16 chars so most outputs fit without the builder
        // growing.
        final StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        while (i < args.length) {
            // Only the literal "%s" is a placeholder; other format specifiers are copied through
            // unchanged.
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());


        // Arguments left over after the placeholders run out are appended in brackets:
        // lenientFormat("a %s b", 1, 2) gives "a 1 b [2]". Placeholders with no argument left stay
        // as "%s".
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }


        return builder.toString();
    }

    private static String lenientToString(Object o) {
        if (o == null) {
            return "null";
        }

        try {
            return o.toString();
        } catch (Exception e) {
            // Builds the same class@hash text Object.toString would produce, which does not call
            // the failing override.
            String objectToString = o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
            Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e);
            return StringBuilders.of("<", objectToString, " threw ").append(e.getClass().getName()).append(">").toString();
        }
    }

    

    public static int getSocketTimeout(ConnectSettings params) {

        ArgChecks.notNull(params, "HTTP parameters");
        // Requires the BaseConnectSettings implementation, otherwise the cast throws; 0 is
        // returned when the timeout was never set.
        return ((BaseConnectSettings) params).getInt(0, "http.socket.timeout");
    }

    

    public static void hideKeyboard(Context ctx, View view) {
        // Any exception from the input method service or the view is swallowed, so the call cannot
        // crash the caller.
        try {
            InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Runs whether or not the input method manager was found.
            view.setSelected(true);
        } catch (Exception e) {
            // NOP
        }
    }

    

    public static LinearLayout createButtonBar(Context context, View.OnClickListener listener, boolean addAsRoot) {
        // button bar with cancel and ok buttons
        LinearLayout buttonLayout = new LinearLayout(context);
        // The cancel and ok buttons carry the standard dialog ids button2 and button1, so the
        // shared listener can tell them apart by id; the optional middle button has no id. All
        // three have weight 1 and split the width equally.
        AppCompatButton button = new AppCompatButton(context);
        button.setText(android.R.string.cancel);
        button.setId(android.R.id.button2);
        button.setOnClickListener(listener);
        buttonLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        if (addAsRoot) {
            button = new AppCompatButton(context);
            button.setText(R.string.activity_explorer);
            button.setOnClickListener(listener);
            buttonLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        button = new AppCompatButton(context);
        button.setText(android.R.string.ok);
        button.setId(android.R.id.button1);
        button.setOnClickListener(listener);
        buttonLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return buttonLayout;
    }

    public static ArrayList listDatesBetween(Date start, Date end) {
        
        ArrayList dates = new ArrayList();
        
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(start);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(end);
        
        // The span is measured in raw milliseconds, so a daylight-saving shift inside the range
        // can move the whole-day count by one.
        long diffMs = endCal.getTimeInMillis() - startCal.getTimeInMillis();
        
        // The count is whole days between the dates, and i runs from 1 up to but not including it,
        // so both ends are left out: dates five days apart yield four calendars, start+1 through
        // start+4.
        for (int i=1; i<(diffMs / (24 * 60 * 60 * 1000)); i++) {
            Calendar cal = (Calendar) startCal.clone();
            // The clone is added before it is advanced, which still works because the list holds
            // the same object that add then changes.
            dates.add(cal);
            cal.add(Calendar.DATE, i);
        }
        
        return dates;
    }

    public static boolean isStaleCheckEnabled(ConnectSettings params) {

        ArgChecks.notNull(params, "HTTP parameters");
        // Defaults to true when the key was never set.
        return ((BaseConnectSettings) params).getBoolean("http.connection.stalecheck", true);
    }

    

    public static String formatString(int value, String s) {
        

        return StringUtils2.format(value, s);
    }

    // copies the info fields into the request message
    public static final void fillRequest(ads_mobile_sdk.mv0 request, ads_mobile_sdk.mi3 info) {
        // The getClass() calls here are null checks: a null info, name, label, tag, source or
        // detail throws before its field is set, while secondaryLabel and note are passed on
        // without a check.
        info.getClass();
        ads_mobile_sdk.ur2 details = info.a;
        String name = details.a;
        name.getClass();
        ads_mobile_sdk.au0 builder = request.a;
        // b() is called before each setter write on the builder's message, matching the call that
        // precedes every write below.
        builder.b();
        ((ads_mobile_sdk.kv0) builder.b).s(name);
        String label = details.b;
        label.getClass();
        builder.b();
        ((ads_mobile_sdk.kv0) builder.b).c(label);
        String tag = details.g;
        tag.getClass();
        builder.b();
        ((ads_mobile_sdk.kv0) builder.b).r(tag);
        String secondaryLabel = info.b.b;
        builder.b();
        ((ads_mobile_sdk.kv0) builder.b).l(secondaryLabel);
        String source = info.c_3.d;
        source.getClass();
        builder.b();
        ((ads_mobile_sdk.kv0) builder.b).m(source);
        info.c_3.getClass();
        builder.b();
        ((ads_mobile_sdk.kv0) builder.b).n("");
        int count = info.b.e;
        builder.b();
        ads_mobile_sdk.kv0.y((ads_mobile_sdk.kv0) builder.b, count);
        String note = info.d.c_3;
        builder.b();
        ((ads_mobile_sdk.kv0) builder.b).h(note);
        String detail = info.d.b;
        detail.getClass();
        builder.b();
        ((ads_mobile_sdk.kv0) builder.b).b(detail);
        // The enum in details.c_3 is turned into an ordinal and then mapped through EnumNumbers
        // before being stored, so the stored number can differ from the ordinal.
        int ordinal = EnumOrdinals.ordinalOf(details.c_3);
        builder.b();
        ads_mobile_sdk.kv0 message = (ads_mobile_sdk.kv0) builder.b;
        message.getClass();
        ads_mobile_sdk.kv0.v(message, EnumNumbers._getNumber$2(ordinal));
    }

    

    public static lib3c_search_view setupSearchView(androidx.fragment.app.FragmentActivity activity, int hintId, String query, MenuItem searchItem, QueryListener sl, SearchView.OnCloseListener oncloseListener, SearchView.OnSuggestionListener suggestListener, boolean useFilter) {
        // build the view
        lib3c_search_view searchView = new lib3c_search_view(activity);
        searchView.setOnQueryTextListener(sl);
        searchView.setOnCloseListener(oncloseListener);

        // A hintId of 0 means no custom hint and falls back to the generic search string.
        String hint = (hintId != 0) ? activity.getString(hintId) : null;
        if (hint == null)
            hint = activity.getString(R.string.menu_text_search);

        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null)
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        // Plain text input with suggestions disabled keeps the keyboard from offering its own
        // completions.
        searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchView.setQueryHint(hint);
        searchView.setOnSuggestionListener(suggestListener);
        // disable full-screen extract UI
        searchView.setImeOptions(searchView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // get history type
        String suggest = null;
        // Only MainActivity gets a suggestion history key; other activities show no history.
        if (activity instanceof MainActivity) {
            suggest = "ui.hidden.tabs.apps";
        }
        if (suggest != null)
            searchView.createSuggestions(suggest);
        // set typeface, text size and hint icon
        TextView tv = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        if (tv != null) {
            tv.setTypeface(Typeface.DEFAULT);
            tv.setTextSize(Prefs.getTextSize());
            boolean isDark = Prefs.isDarkTheme();
            Drawable icon = null;
            try {
                if (isDark)
                    icon = activity.getDrawable(useFilter ? R.drawable.holo_filter_light : R.drawable.action_search_light);
                else
                    icon = activity.getDrawable(useFilter ? R.drawable.holo_filter : R.drawable.action_search);
            } catch (Exception e) {
            }
            // The hint icon is sized to 1.25 times the text size, so 40 px text gives a 50 px
            // square icon.
            int size = (int) (tv.getTextSize() * 1.25);
            icon.setBounds(0, 0, size, size);
            icon.setColorFilter(0xAAAAAAAA, PorterDuff.Mode.SRC_IN);
            // Three spaces give the image span a slot at index 1 with a space on each side, so the
            // icon sits before the hint text with padding.
            SpannableStringBuilder SS = new SpannableStringBuilder("   ");
            SS.setSpan(new ImageSpan(icon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SS.append(hint);
            tv.setHint(SS);
        }
        // settings to action view

        searchItem.setActionView(searchView);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // A non-null query restores an expanded view with that text without submitting it;
        // clearFocus keeps the field from taking focus.
        if (query != null) {
            searchItem.expandActionView();
            searchView.setIconified(false);
            searchView.setQuery(query, false);
            searchView.clearFocus();
        } else {
            // With no query the view is collapsed and iconified; the last setShowAsAction call
            // wins, leaving SHOW_AS_ACTION_ALWAYS.
            searchItem.collapseActionView();
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            searchView.setIconified(true);
            searchView.setQuery(null, false);
            searchView.clearFocus();
        }
        // The stock search and close icons are replaced to match the current theme; a missing view
        // only logs a warning.
        AppCompatImageView searchIcon = searchView.findViewById(R.id.search_button);
        if (searchIcon != null) {
            if (Prefs.isDarkTheme())
                searchIcon.setImageResource(useFilter ? R.drawable.holo_filter_light : R.drawable.action_search_light);
            else
                searchIcon.setImageResource(useFilter ? R.drawable.holo_filter : R.drawable.action_search);
        }
        else
            Log.w("3c.ui", "Cannot set search icon, view not found");
        AppCompatImageView searchCloseIcon = searchView.findViewById(R.id.search_close_btn);
        if (searchCloseIcon != null) {
            if (Prefs.isDarkTheme())
                searchCloseIcon.setImageResource(R.drawable.navigation_cancel_light);
            else
                searchCloseIcon.setImageResource(R.drawable.navigation_cancel);
        }
        else
            Log.w("3c.ui", "Cannot set search close icon, view not found");

        return searchView;
    }

    public static void requestBatteryOptimizationWhitelist(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        String packageName = ctx.getPackageName();
        // Already exempt apps get no prompt and no settings screen.
        if (pm != null && pm.isIgnoringBatteryOptimizations(packageName))
            return;
        CodecUtils.logDebug("Requesting Doze white-listing");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        boolean inActivity = ctx instanceof Activity;
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
        // each of the three attempts adds it in that case.
        if (!inActivity)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The per-app request screen needs the package: URI; the two fallback screens below clear
        // the data since they list all apps.
        intent.setData(Uri.parse("package:" + packageName));
        try {
            ctx.startActivity(intent);
            return;
        } catch (Exception ex) {
            Log.e("3c.ui", "Cannot start doze request white-listing activity");
            CodecUtils.logDebug("Cannot start doze request white-listing activity");
        }
        // fall-back
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        if (!inActivity)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(null);
        try {
            ctx.startActivity(intent);
            return;
        } catch (Exception ex) {
            Log.e("3c.ui", "Cannot start doze white-listing activity");
            CodecUtils.logDebug("Cannot start doze white-listing activity");
        }
        // fall-back
        intent.setAction(Settings.ACTION_BATTERY_SAVER_SETTINGS);
        if (!inActivity)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(null);
        try {
            ctx.startActivity(intent);
            return;
        } catch (Exception ex) {
            Log.e("3c.ui", "Cannot start battery saver activity");
            CodecUtils.logDebug("Cannot start battery saver activity");
        }
    }

}
