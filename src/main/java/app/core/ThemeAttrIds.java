/*
 * Holds a fixed table of nineteen integer attribute ids in ascending order; the array is public
 * and mutable, so every caller sees any change to its entries.
 */
package app.core;

public abstract class ThemeAttrIds {
    public static final int[] attrIds = new int[]{
        2130968578,
        2130968579,
        2130968635,
        2130968766,
        2130968767,
        2130968785,
        2130968823,
        2130968867,
        2130968884,
        2130968885,
        2130968888,
        2130969015,
        2130969103,
        2130969211,
        2130969251,
        2130969252,
        2130969299,
        2130969364,
        2130969419
    };
}
