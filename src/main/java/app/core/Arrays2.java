package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;

/**
 * Array copies and joins, and two small lookups (a content "_data" column, a theme colour).
 */
public final class Arrays2 {
    private Arrays2() {
    }

    // A copy, null for null
    public static byte[] copy(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }

    public static short[] copyOf(short[] values) {
        return values == null ? null : values.clone();
    }

    public static byte[] copyRange(byte[] bytes, int from, int to) {
        return Arrays.copyOfRange(bytes, from, to);
    }

    // a then b; a null part counts as empty, two nulls give null
    public static byte[] concat(byte[] a, byte[] b) {
        if (a == null) {
            return copy(b);
        }
        if (b == null) {
            return copy(a);
        }
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static int hash(byte[] bytes) {
        return Arrays.hashCode(bytes);
    }

    // The "_data" column (file path) of the first row, null when there is none
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    // The colour a theme attribute names, or fallback when the theme has none
    public static int resolveColor(Context context, int attr, int fallback) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }
}
