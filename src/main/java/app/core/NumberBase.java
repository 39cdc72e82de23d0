package app.core;

/**
 * Makes the raw bits of a parsed number; subclasses pick double or float.
 */
public abstract class NumberBase {
    public abstract long nan();

    public abstract long negativeInfinity();

    public abstract long positiveInfinity();

    public abstract long valueOfDecimal(CharSequence text, int endIndex, boolean negative, long significand, int exponent, boolean truncated, int truncatedExponent);

    public abstract long valueOfHex(CharSequence text, int endIndex, boolean negative, long significand, int exponent, boolean truncated, int truncatedExponent);
}
