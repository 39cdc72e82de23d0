/*
 * Stateless static helpers: switch tables that map one-based codes to indices or bit masks, string
 * and StringBuilder concatenation shortcuts, error-logging wrappers, and a parser that turns a
 * folder-type name into a code from 1 to 7. Unmatched switch inputs end in throw null, which
 * raises NullPointerException.
 */
package app.core;

import android.util.Log;

public abstract class PathUtils {
    /**
     * Value 8 is rejected through throwIllegalArgument; any other value goes through
     * toZeroBasedIndex, so 1 to 7 become 0 to 6 and values outside 1 to 8 throw
     * NullPointerException.
     */
    public static final int getNumber(int i) {
        if (i == 8) {
            byte[] ignored = ads_mobile_sdk.rb1.a;
            ChaCha20Poly1305Serializer.throwIllegalArgument("Can't get the number of an unknown enum value.");
            return 0;
        }
        return toZeroBasedIndex(i);
    }

    /**
     * Same scheme as getNumber for codes 1 to 10: 10 is rejected first, 1 to 9 map to 0 to 8, and
     * anything else throws NullPointerException.
     */
    public static final int getNumberAlt(int i) {
        if (i == 10) {
            byte[] ignored = ads_mobile_sdk.rb1.a;
            ChaCha20Poly1305Serializer.throwIllegalArgument("Can't get the number of an unknown enum value.");
            return 0;
        }
        switch (i) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 5: return 4;
            case 6: return 5;
            case 7: return 6;
            case 8: return 7;
            case 9: return 8;
            case 10: return -1;
            default: throw null;
        }
    }

    /**
     * Integer division truncates before scale is added: input 7, num 3, den 2, scale 1, min 5
     * gives 21/2 = 10, plus 1 = 11; den 0 throws ArithmeticException and a large input*num wraps.
     */
    public static int clampedScale(int input, int num, int den, int scale, int min) {
        return Math.max((input * num / den) + scale, min);
    }

    /**
     * Overflow wraps silently, and a null str throws NullPointerException.
     */
    public static int hashMix(int key, String str, int seed) {
        return (str.hashCode() + key) * seed;
    }

    /**
     * Gives prefix, start, suffix, end in that order, e.g. (2, 5, "a", "-") yields "a2-5".
     */
    public static String joinWithIndices(int start, int end, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(start);
        sb.append(suffix);
        sb.append(end);
        return sb.toString();
    }

    /**
     * Drops offset characters from the start and trim from the end: (2, "abcdef", 1) gives "bcd";
     * it throws StringIndexOutOfBoundsException if offset exceeds length minus trim.
     */
    public static String substringTrimEnd(int trim, String str, int offset) {
        return str.substring(offset, str.length() - trim);
    }

    /**
     * Values 0 to 12 map to value + 1, so a result of 0 only comes from out-of-range input.
     */
    public static int plusOneOrZero(int value) {
        switch (value) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            case 3: return 4;
            case 4: return 5;
            case 5: return 6;
            case 6: return 7;
            case 7: return 8;
            case 8: return 9;
            case 9: return 10;
            case 10: return 11;
            case 11: return 12;
            case 12: return 13;
            default: return 0;
        }
    }

    public static String appendLong(String str, long value) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(value);
        return sb.toString();
    }

    public static String concat3(String prefix, String mid, String suffix) {
        return prefix + mid + suffix;
    }

    /**
     * Indices 1 to 10 give the odd numbers 2i - 1 (1, 3, ... 19); indices 11 to 27 give single
     * bits 2^(i - 10), so 11 is 2 and 27 is 131072.
     */
    public static int getFlagMask(int index) {
        switch (index) {
            case 1: return 1;
            case 2: return 3;
            case 3: return 5;
            case 4: return 7;
            case 5: return 9;
            case 6: return 11;
            case 7: return 13;
            case 8: return 15;
            case 9: return 17;
            case 10: return 19;
            case 11: return 2;
            case 12: return 4;
            case 13: return 8;
            case 14: return 16;
            case 15: return 32;
            case 16: return 64;
            case 17: return 128;
            case 18: return 256;
            case 19: return 512;
            case 20: return 1024;
            case 21: return 2048;
            case 22: return 4096;
            case 23: return 8192;
            case 24: return 16384;
            case 25: return 32768;
            case 26: return 65536;
            case 27: return 131072;
            default: throw null;
        }
    }

    public static int toZeroBasedIndex(int value) {
        switch (value) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 5: return 4;
            case 6: return 5;
            case 7: return 6;
            case 8: return -1;
            default: throw null;
        }
    }

    public static int toOrdinal(int value) {
        switch (value) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
            case 4: return -1;
            default: throw null;
        }
    }

    public static String concat5(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb.toString();
    }

    /**
     * Appends to the caller's builder and returns its whole contents, earlier text included.
     */
    public static String appendAndGet(StringBuilder sb, int value, String str) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    public static String appendStringInt(StringBuilder sb, String str, int value) {
        sb.append(str);
        sb.append(value);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending.
     */
    public static StringBuilder newBuilderFrom(int value, String str, String suffix) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder buildBuilder(String a, int b, String c, int d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    /**
     * Null input does nothing; any non-null object leads to Logger2.throwClassCast.
     */
    public static void reportIfNotNull(Object obj) {
        if (obj != null) {
            Logger2.throwClassCast();
        }
    }

    public static void logErrorWithCause(String tag, String a, String b, Throwable th) {
        ads_mobile_sdk.xv.b(new StringBuilder(tag).append(a).append(b).toString(), th);
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    /**
     * Parameter a is the Log tag, while tag and msg are joined into the message, logged at error
     * level with th attached.
     */
    public static void logErrorWithTag(String tag, String msg, String a, Throwable th) {
        Log.e(a, new StringBuilder(tag).append(msg).toString(), th);
    }

    /**
     * Matching is exact and case-sensitive, so "smb2" does not match "SMB2"; an unknown name goes
     * to throwIllegalArgument with the name appended, null goes to throwNullPointer, and 0 is
     * returned only if those calls return.
     */
    public static int parseFolderType(String str) {
        if (str != null) {
            if (str.equals("SMB2")) {
                return 1;
            }
            if (str.equals("FTP")) {
                return 2;
            }
            if (str.equals("WEB")) {
                return 3;
            }
            if (str.equals("DropBox")) {
                return 4;
            }
            if (str.equals("Google")) {
                return 5;
            }
            if (str.equals("SMB")) {
                return 6;
            }
            if (str.equals("NFS")) {
                return 7;
            }
            ChaCha20Poly1305Serializer.throwIllegalArgument("No enum constant lib3c.files.data.lib3c_net_folder.Type.".concat(str));
        } else {
            NullCheckHelper.throwNullPointer("Name is null");
        }
        return 0;
    }
}
