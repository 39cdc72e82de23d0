/*
 * Parses decimal text into BigDecimal and digit runs into BigInteger, working on character indices
 * instead of substrings. parseBigDecimal scans the sign, the integer digits, an optional fraction
 * and an optional exponent. It checks syntax and limits, then passes the index boundaries it found
 * to buildBigDecimal. buildBigDecimal joins the integer and fraction digit runs into one unscaled
 * BigInteger and applies the exponent as the scale. For long runs it uses a BigPowers-filled cache
 * of powers of ten. parseBigInteger handles up to 18 digits in a long and longer runs through a
 * power cache.
 */
package app.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class BigDecimalParser extends HexDecoder {
    /**
     * Accepts an optional sign, digits with at most one point, and an optional e or E exponent.
     * Any other shape, or any character left after the exponent, raises NumberFormatException.
     */
    public static BigDecimal parseBigDecimal(int len, CharSequence text) {
        if (len > 1292782635) {
            throw new NumberFormatException("illegal syntax");
        }

        char ch = HexDecoder.charAtOrNul(text, 0, len);
        boolean negative = ch == '-';
        int signEnd;
        if (!negative && ch != '+') {
            signEnd = 0;
        } else {
            // A sign must be followed by something; when charAtOrNul yields NUL right after it,
            // the text is rejected.
            ch = HexDecoder.charAtOrNul(text, 1, len);
            if (ch == '\0') {
                throw new NumberFormatException("illegal syntax");
            }
            signEnd = 1;
        }

        // skip leading zeros, eight at a time, then one by one
        int intStart = signEnd;
        // chunkLimit stays len - 8 and is reused below so that every eight-character window lies
        // inside the text. The loop stops at the first window that holds a non-zero.
        int chunkLimit;
        while (true) {
            chunkLimit = len - 8;
            if (intStart >= chunkLimit) {
                break;
            }
            int allZeros = 1;
            for (int k = 0; k < 8; k++) {
                allZeros &= '0' == text.charAt(k + intStart) ? 1 : 0;
            }
            if (allZeros == 0) {
                break;
            }
            intStart += 8;
        }
        for (; intStart < len && text.charAt(intStart) == '0'; intStart++) {
        }

        // Finds the end of the integer digits, first in whole eight-digit windows, then one
        // character at a time. ch is left on the last character read, which decides below whether
        // a fraction or exponent follows.
        int intEnd;
        for (intEnd = intStart; intEnd < chunkLimit; intEnd += 8) {
            boolean allDigits = true;
            for (int k = 0; k < 8; k++) {
                allDigits &= AndroidUtils.isDigit(text.charAt(k + intEnd));
            }
            if (!allDigits) {
                break;
            }
        }
        for (; intEnd < len; intEnd++) {
            ch = text.charAt(intEnd);
            if (!AndroidUtils.isDigit(ch)) {
                break;
            }
        }

        int pointIndex;
        int fracStart;
        if (ch == '.') {
            // fracStart skips the zeros right after the point, so only significant fraction digits
            // are parsed later. pointIndex keeps the point's position, and intEnd moves to the end
            // of all fraction digits.
            for (fracStart = intEnd + 1; fracStart < chunkLimit; fracStart += 8) {
                int allZeros = 1;
                for (int k = 0; k < 8; k++) {
                    allZeros &= '0' == text.charAt(k + fracStart) ? 1 : 0;
                }
                if (allZeros == 0) {
                    break;
                }
            }
            for (; fracStart < len && text.charAt(fracStart) == '0'; fracStart++) {
            }
            int fracEnd;
            for (fracEnd = fracStart; fracEnd < chunkLimit; fracEnd += 8) {
                boolean allDigits = true;
                for (int k = 0; k < 8; k++) {
                    allDigits &= AndroidUtils.isDigit(text.charAt(k + fracEnd));
                }
                if (!allDigits) {
                    break;
                }
            }
            for (; fracEnd < len; fracEnd++) {
                ch = text.charAt(fracEnd);
                if (!AndroidUtils.isDigit(ch)) {
                    break;
                }
            }
            pointIndex = intEnd;
            intEnd = fracEnd;
        } else {
            pointIndex = -1;
            fracStart = -1;
        }

        int digitCount;
        long exponent;
        // Without a point, the digits end where a point would be, so pointIndex and fracStart both
        // become intEnd and the fraction is empty.
        if (pointIndex < 0) {
            fracStart = intEnd;
            digitCount = intEnd - intStart;
            exponent = 0L;
            pointIndex = fracStart;
        } else {
            // digitCount counts significant digits. If the integer part was all zeros, only the
            // fraction digits after their leading zeros count; otherwise it counts every digit
            // except the point.
            digitCount = intStart == pointIndex ? intEnd - fracStart : intEnd - intStart - 1;
            // exponent starts as minus the number of fraction characters. For "12.345", pointIndex
            // is 2 and intEnd is 6, giving 2 - 6 + 1 = -3.
            exponent = pointIndex - intEnd + 1;
        }

        int index;
        int significandEnd;
        boolean illegal;
        // OR-ing with 0x20 folds 'E' onto 'e' (101), so either case starts an exponent.
        if ((ch | 0x20) == 101) {
            index = intEnd + 1;
            char exponentChar = HexDecoder.charAtOrNul(text, index, len);
            int exponentNegative;
            if (exponentChar == '-') {
                exponentNegative = 1;
            } else {
                exponentNegative = 0;
            }
            if (exponentNegative != 0 || exponentChar == '+') {
                index = intEnd + 2;
                exponentChar = HexDecoder.charAtOrNul(text, index, len);
            }
            // The first exponent character must be a digit. The do-while still consumes it, and
            // illegal reports the failure after the loop.
            illegal = !AndroidUtils.isDigit(exponentChar);
            long exponentValue = 0L;
            do {
                // Growth stops once the value reaches Integer.MAX_VALUE, so a very long exponent
                // saturates instead of overflowing the long.
                if (exponentValue < 2147483647L) {
                    exponentValue = exponentValue * 10L + exponentChar - 48L;
                }
                index++;
                exponentChar = HexDecoder.charAtOrNul(text, index, len);
            } while (AndroidUtils.isDigit(exponentChar));
            exponent += exponentNegative != 0 ? -exponentValue : exponentValue;
            // significandEnd marks where the digits end, before the 'e', so buildBigDecimal never
            // sees the exponent characters.
            significandEnd = intEnd;
        } else {
            significandEnd = len;
            index = intEnd;
            illegal = false;
        }

        // index < len means characters remain after the number, as in "1.5x", which is a syntax
        // error.
        if (illegal || index < len) {
            throw new NumberFormatException("illegal syntax");
        }

        // A significand with no characters, as in "e5", is rejected.
        if (significandEnd - signEnd == 0) {
            throw new NumberFormatException("illegal syntax");
        }

        // The exponent must fit in an int because it becomes the BigDecimal scale.
        if (exponent <= -2147483648L || exponent > 2147483647L || digitCount > 1292782621) {
            throw new NumberFormatException("value exceeds limits");
        }

        // pointIndex is passed as the end of the integer digits and fracStart as the start of the
        // significant fraction digits.
        return buildBigDecimal(text, intStart, pointIndex, fracStart, significandEnd, negative, (int) exponent);
    }

    /**
     * Parses text from startIndex up to endIndex as decimal digits. Up to 18 characters fit in a
     * long, since 10^18 - 1 is below Long.MAX_VALUE; longer runs are built as a BigInteger.
     */
    public static BigInteger parseBigInteger(CharSequence text, int startIndex, int endIndex, boolean negative) {
        long value;
        int index;
        int numInitialZeros;
        int len = endIndex - startIndex;
        if (len > 18) {
            // Leading zeros are skipped, so the length limit and the power cache depend only on
            // significant digits.
            for (numInitialZeros = startIndex; numInitialZeros < endIndex && text.charAt(numInitialZeros) == '0'; ++numInitialZeros) {
            }

            if (endIndex - numInitialZeros > 646456993) {
                throw new NumberFormatException("value exceeds limits");
            }

            BigInteger FIVE = BigPowers.FIVE;
            TreeMap powerCache = new TreeMap();
            powerCache.put(Integer.valueOf(0), BigInteger.valueOf(5L));
            powerCache.put(Integer.valueOf(16), BigPowers.FIVE_POW_16);
            BigPowers.fillPowerCache(powerCache, numInitialZeros, endIndex);
            // turn the powers of five into powers of ten
            for (Object item : ((Set) powerCache.entrySet())) {
                Map.Entry entry = ((Map.Entry) item);
                // Shifting left by the key multiplies by 2 to that power, so 5^16 stored at key 16
                // becomes 10^16.
                entry.setValue(((BigInteger) entry.getValue()).shiftLeft(((int) (((Integer) entry.getKey())))));
            }

            BigInteger potentialBigValue = AppUtils.buildBigInteger(text, numInitialZeros, endIndex, powerCache);
            return (negative ? potentialBigValue.negate() : potentialBigValue);
        }

        // The first len & 7 digits are parsed alone so the rest splits into whole eight-digit
        // chunks. For 18 digits, that is 2 digits followed by two chunks.
        index = startIndex + (len & 7);
        value = AndroidUtils.parseDigits(text, startIndex, index);
        // A negative result from a digit parser marks a non-digit. valid is AND-ed across every
        // chunk and checked once after the loop.
        int valid = value >= 0L ? 1 : 0;
        while (index < endIndex) {
            int chunk = AndroidUtils.parseEightDigits(index, text);
            valid &= chunk >= 0 ? 1 : 0;
            // Each chunk moves the value eight decimal places: value 12 with chunk 34567890 gives
            // 1234567890.
            value = value * 100000000L + (((long) chunk));
            index += 8;
        }

        if (valid == 0) {
            throw new NumberFormatException("illegal syntax");
        }

        return BigInteger.valueOf((negative ? -value : value));
    }

    /**
     * Integer digits run from startIndex to fracPartStart (the point's index), and fraction digits
     * run from fracPartEnd to endIndex. The result has scale -scale.
     */
    public static BigDecimal buildBigDecimal(CharSequence text, int startIndex, int fracPartStart, int fracPartEnd, int endIndex, boolean negative, int scale) {
        BigInteger value;
        TreeMap powerCache;
        // fracDigitCount counts every character after the point, leading zeros included, and sets
        // how far the integer part is shifted. fracCharsCount counts only the digits actually
        // parsed.
        int fracDigitCount = endIndex - fracPartStart - 1;
        int fracCharsCount = endIndex - fracPartEnd;
        int numDigits = fracPartStart - startIndex;
        if (numDigits > 0) {
            // Above 400 digits, a cache seeded with 10^0 and 10^16 and filled for this range is
            // passed to buildBigInteger; shorter runs pass null.
            if (numDigits > 400) {
                BigInteger FIVE = BigPowers.FIVE;
                powerCache = new TreeMap();
                powerCache.put(Integer.valueOf(0), BigInteger.ONE);
                powerCache.put(Integer.valueOf(16), BigPowers.TEN_POW_16);
                BigPowers.fillPowerCache(powerCache, startIndex, fracPartStart);
                value = AppUtils.buildBigInteger(text, startIndex, fracPartStart, powerCache);
            } else {
                value = AppUtils.buildBigInteger(text, startIndex, fracPartStart, null);
                powerCache = null;
            }
        } else {
            value = BigInteger.ZERO;
            powerCache = null;
        }

        if (fracDigitCount > 0) {
            BigInteger fracPart;
            if (fracCharsCount > 400) {
                // The fraction reuses the integer part's cache when one was built; otherwise it
                // seeds a new one the same way.
                if (powerCache == null) {
                    BigInteger FIVE = BigPowers.FIVE;
                    powerCache = new TreeMap();
                    powerCache.put(Integer.valueOf(0), BigInteger.ONE);
                    powerCache.put(Integer.valueOf(16), BigPowers.TEN_POW_16);
                }

                BigPowers.fillPowerCache(powerCache, fracPartEnd, endIndex);
                fracPart = AppUtils.buildBigInteger(text, fracPartEnd, endIndex, powerCache);
            } else {
                fracPart = AppUtils.buildBigInteger(text, fracPartEnd, endIndex, null);
            }

            if (value.signum() != 0) {
                // The integer part is shifted past all fraction places before the fraction is
                // added. For "12.0345", 12 * 10^4 + 345 = 120345, and scale 4 gives 12.0345.
                value = BigMath.multiply(value, BigPowers.powerOfTen(powerCache, fracDigitCount)).add(fracPart);
            } else {
                value = fracPart;
            }
        }

        // The sign is applied last, so the digits are built as a magnitude.
        return new BigDecimal((negative ? value.negate() : value), -scale);
    }
}
