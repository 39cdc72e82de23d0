package app.core;

import java.util.ArrayList;

/**
 * Helpers of the int-valued enums: a value is its ordinal plus one, so an enum of n values holds
 * 1..n. Also the last-element and builder helpers of lists and strings.
 */
public final class ListUtil {
    private ListUtil() {
    }

    // The n values of an int enum: 1..n
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] getTypeValues(int n) {
        return values(n);
    }

    public static int[] getEntries(int n) {
        return values(n);
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }

    public static int tagOrdinal(int value) {
        return value - 1;
    }

    public static int toIndex(int value) {
        return value - 1;
    }

    public static int keyOf(int value) {
        return value - 1;
    }

    public static int toKey(int value) {
        return value - 1;
    }

    // A stable name of a value, for hashing and printing
    public static String nameOf(int value) {
        return "VALUE_" + value;
    }

    public static String tagValue(int value) {
        return nameOf(value);
    }

    // The n-th element counted from the end (1 = last)
    public static Object getFromEnd(int n, ArrayList list) {
        return list.get(list.size() - n);
    }

    public static Object get(int n, ArrayList list) {
        return getFromEnd(n, list);
    }

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builderOf(String s) {
        return new StringBuilder(s);
    }
}
