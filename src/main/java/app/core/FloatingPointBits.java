/*
 * Turns already-scanned number parts into raw IEEE bit patterns, as a double when type is 0 and as
 * a float otherwise. The decimal and hex methods first try a fast computation from significand and
 * exponent, using NaN as the marker that it could not be used, and then reparse the text prefix up
 * to endIndex with the JDK parser. The special-value methods return fixed patterns for NaN and the
 * infinities.
 */
package app.core;

// Produces raw bits of a double (type 0) or a float (any other type).
public final class FloatingPointBits extends NumberBase {
    public final int type;

    public FloatingPointBits(int type) {
        this.type = type;
    }

    @Override
    public final long nan() {
        switch(this.type) {
            case 0: {
                return Double.doubleToRawLongBits(Double.NaN);
            }
            default: {
                return Float.floatToRawIntBits(Float.NaN);
            }
        }
    }

    @Override
    public final long negativeInfinity() {
        switch(this.type) {
            case 0: {
                return Double.doubleToRawLongBits(Double.NEGATIVE_INFINITY);
            }
            default: {
                // Float bits come back as an int widened to long, so sign-extended: negative
                // infinity's 0xFF800000 becomes 0xFFFFFFFFFF800000.
                return Float.floatToRawIntBits(Float.NEGATIVE_INFINITY);
            }
        }
    }

    @Override
    public final long positiveInfinity() {
        switch(this.type) {
            case 0: {
                return Double.doubleToRawLongBits(Double.POSITIVE_INFINITY);
            }
            default: {
                return Float.floatToRawIntBits(Float.POSITIVE_INFINITY);
            }
        }
    }

    @Override
    public final long valueOfDecimal(CharSequence text, int endIndex, boolean negative, long significand, int exponent, boolean truncated, int truncatedExponent) {
        switch(this.type) {
            case 0: {
                double value;
                // A zero significand yields signed zero whatever the exponent, so -0e5 keeps its
                // sign and no scaling is attempted.
                if(significand == 0L) {
                    if(negative) {
                        value = -0.0;
                    }
                    else {
                        value = 0.0;
                    }
                }
                else if(truncated) {
                    // A truncated significand is only trusted if rounding up gives the same result.
                    if(-325 <= truncatedExponent && truncatedExponent <= 0x134) {
                        value = AppManagerState.scaledLongToDouble(negative, significand, truncatedExponent);
                        // The dropped digits place the true value between significand and
                        // significand + 1 at this exponent, so equal results at both ends settle
                        // it.
                        double upper = AppManagerState.scaledLongToDouble(negative, significand + 1L, truncatedExponent);
                        if(Double.isNaN(value) || upper != value) {
                            value = Double.NaN;
                        }
                    }
                    else {
                        value = Double.NaN;
                    }
                }
                else if(-325 <= exponent && exponent <= 0x134) {
                    value = AppManagerState.scaledLongToDouble(negative, significand, exponent);
                }
                else {
                    value = Double.NaN;
                }
                if(Double.isNaN(value)) {
                    // Only the first endIndex characters are parsed, so anything after the number
                    // in text is ignored.
                    value = Double.parseDouble(text.subSequence(0, endIndex).toString());
                }
                return Double.doubleToRawLongBits(value);
            }
            default: {
                float value;
                if(significand == 0L) {
                    if(negative) {
                        value = -0.0f;
                    }
                    else {
                        value = 0.0f;
                    }
                }
                else if(truncated) {
                    // Float limits are -45 to 38, and the same two-ended check applies to
                    // truncated input.
                    if(-45 <= truncatedExponent && truncatedExponent <= 38) {
                        value = CodecUtils.decimalToFloat(negative, significand, truncatedExponent);
                        float upper = CodecUtils.decimalToFloat(negative, significand + 1L, truncatedExponent);
                        if(Float.isNaN(value) || upper != value) {
                            value = Float.NaN;
                        }
                    }
                    else {
                        value = Float.NaN;
                    }
                }
                else if(-45 <= exponent && exponent <= 38) {
                    value = CodecUtils.decimalToFloat(negative, significand, exponent);
                }
                else {
                    value = Float.NaN;
                }
                if(Float.isNaN(value)) {
                    value = Float.parseFloat(text.subSequence(0, endIndex).toString());
                }
                return Float.floatToRawIntBits(value);
            }
        }
    }

    @Override
    public final long valueOfHex(CharSequence text, int endIndex, boolean negative, long significand, int exponent, boolean truncated, int truncatedExponent) {
        switch(this.type) {
            case 0: {
                double value;
                int binaryExponent;
                if(truncated) {
                    // A truncated hex significand uses truncatedExponent directly, with no second
                    // computation as in the decimal path.
                    binaryExponent = truncatedExponent;
                }
                else {
                    binaryExponent = exponent;
                }
                // Binary exponents from -1022 to 1023 (0x3FF) are scaled directly; any other
                // exponent sets NaN and falls back to the text parse.
                if(-1022 <= binaryExponent) {
                    if(binaryExponent <= 0x3FF) {
                        // The magnitude is scaled by a power of two, e.g. significand 3 with
                        // binaryExponent 4 gives 3 × 16 = 48.0; a long above 2^53 is rounded when
                        // converted to double.
                        value = Math.abs(((double)significand)) * Math.scalb(1.0, binaryExponent);
                        // There is no zero shortcut here: a zero significand gives 0.0, and
                        // negation turns it into -0.0, so the sign still survives.
                        if(negative) {
                            value = -value;
                        }
                    }
                    else {
                        value = Double.NaN;
                    }
                }
                else {
                    value = Double.NaN;
                }
                if(Double.isNaN(value)) {
                    value = Double.parseDouble(text.subSequence(0, endIndex).toString());
                }
                return Double.doubleToRawLongBits(value);
            }
            default: {
                if(truncated) {
                    // The float path overwrites the exponent parameter and accepts -126 to 127
                    // (0x7F) before falling back the same way.
                    exponent = truncatedExponent;
                }
                float f;
                if(-126 <= exponent) {
                    if(exponent <= 0x7F) {
                        f = Math.abs(((float)significand)) * Math.scalb(1.0f, exponent);
                        if(negative) {
                            f = -f;
                        }
                    }
                    else {
                        f = Float.NaN;
                    }
                }
                else {
                    f = Float.NaN;
                }
                if(Float.isNaN(f)) {
                    f = Float.parseFloat(text.subSequence(0, endIndex).toString());
                }
                return Float.floatToRawIntBits(f);
            }
        }
    }
}
