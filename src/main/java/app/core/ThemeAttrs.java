/*
 * Holds three fixed int arrays of attribute resource ids, with 5, 8 and 10 entries. Each array
 * lists its values in ascending order.
 */
package app.core;

public abstract class ThemeAttrs {
    public static final int[] ATTRS_A = new int[]{
            16843173, 16843551, 16844359, 2130968629, 2130968919
    };
    public static final int[] ATTRS_B = new int[]{
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130968860,
            2130968861,
            2130968862,
            2130968863,
    };
    public static final int[] ATTRS_C = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968854,
            2130968864,
            2130968865,
            2130968866,
            2130969418,
    };
}
