/*
 * Packs several unrelated structures into one class: the constructor sets type, and that choice
 * fixes what data holds. Type 3 is a view of complex numbers stored as interleaved real and
 * imaginary doubles, used by the get, set, rotate and multiply methods. Type 2 is a pool of byte
 * buffers, type 5 a vector of polynomials for ntt and encodeBytes, and type 6 a 256-byte swap
 * state for xorKeystream. Each method casts data to its own mode's array, so calling it on a Ring
 * of another type fails at that cast or at the first array access.
 */
package app.core;

import java.util.Arrays;

public final class Ring {
    public final int type;
    public Object data;
    /**
     * count and offset change meaning with type: element count and start index for complex views,
     * buffer size and idle-buffer count for the pool, polynomial count and encoded length for type
     * 5, and the two swap indexes for type 6.
     */
    public int count;
    public int offset;

    /**
     * Owns a fresh, zeroed array of imgRes complex values starting at index 0; for example, 5
     * gives 10 doubles.
     */
    public Ring(int imgRes) {
        type = 3;
        data = new double[imgRes << 1];
        count = imgRes;
        offset = 0;
    }

    /**
     * type comes from kind. Only kind 4 allocates a 256-slot array; any other kind leaves data
     * null and both counters at 0.
     */
    public Ring(int kind, byte tag) {
        type = kind;
        switch (type) {
            case 4:
                data = new Ring[256];
                count = 0;
                offset = 0;
                break;
            default:
                break;
        }

    }

    public Ring(int value, int bitLength) {
        type = 4;
        data = null;
        count = value;
        // offset is the number of used bits in the last byte, from 1 to 8: bitLength 13 gives 13 &
        // 7 = 5, while 16 gives 0 and so 8.
        int remainder = bitLength & 7;
        offset = remainder == 0 ? 8 : remainder;
    }

    // All-args constructor
    public Ring(int fr, int fg, RangeOwner ft) {
        type = 7;
        count = fr;
        offset = fg;
        data = ft;
    }

    public Ring(long bitCapacity) {
        type = 0;
        // Accepts 1 to 2147483646 bits; zero, negative or larger values go to
        // Common.throwIllegalArgument with a numBits= message.
        if (bitCapacity > 0L && bitCapacity < 2147483647L) {
            // Rounds up to 64-bit words, adds one, and gives each unit two ints. For 100 bits,
            // (100+63)>>>6 = 2 words, then 3 units, so count is 6 and offset also starts at 6.
            int numWords = (int) ((bitCapacity + 63L) >>> 6);
            int numUnits = 1 + numWords;
            count = numUnits << 1;
            int[] units = new int[count];
            data = units;
            offset = count;
        } else {
            Common.throwIllegalArgument(PathUtils.appendLong("numBits=", bitCapacity));
        }
    }

    public Ring(Data e) {
        type = 2;
        // data holds up to poolSize idle buffers, count is the length of each new buffer, and
        // offset counts the buffers currently pooled, starting from empty.
        int arraySize = e.poolSize;
        int length = e.bufferSize;
        offset = 0;
        data = new Object[arraySize];
        count = length;
    }

    public Ring(PolyVecParams envelope) {
        type = 5;
        count = envelope.polyCount;
        offset = envelope.byteLength;
        // Each slot gets its own Polynomial built from the same params; offset keeps byteLength,
        // the size that encodeBytes allocates.
        data = new Polynomial[count];
        for (int i = 0; i < count; i++) {
            ((Polynomial[]) data)[i] = new Polynomial(envelope);
        }
    }

    /**
     * Shares other's array rather than allocating one, so writes through either Ring are seen by
     * both. Rows run from startRow up to endRow exclusive: 4 and 10 give count 6 and offset 8,
     * which is the real part of element 4.
     */
    public Ring(Ring other, int startRow, int endRow) {
        type = 3;
        count = endRow - startRow;
        data = (double[]) other.data;
        offset = startRow << 1;
    }

    /**
     * Fills state with 0 to 255. Then, for each i, it adds the key byte key[i % key.length] and
     * state[i] to a running index j (offset, kept mod 256) and swaps state[i] and state[j], as the
     * RC4 key schedule does. An empty key divides by zero. Both counters end at 0, ready for
     * xorKeystream.
     */
    public Ring(byte[] key) {
        type = 6;
        int keyLength = key.length;
        byte[] state = new byte[256];
        data = state;
        count = 0;
        while (true) {
            int i = count;
            if (i >= 256) {
                break;
            }
            state[i] = (byte) i;
            count = i + 1;
        }
        offset = 0;
        count = 0;
        while (true) {
            int idx = count;
            if (idx >= 256) {
                break;
            }
            int keyIdx = idx % keyLength;
            int addVal = key[keyIdx] & 0xFF;
            int rotated = offset + addVal;
            int val = state[idx] & 0xFF;
            int sum = rotated + val;
            int newOffset = sum & 0xFF;
            offset = newOffset;
            byte tmp = state[idx];
            state[idx] = state[newOffset];
            state[newOffset] = tmp;
            count = idx + 1;
        }
        offset = 0;
        count = 0;
    }

    /**
     * Multiplies each element in place by the conjugate of other's matching element, so 1+2i with
     * 3+4i becomes 11+2i. It runs over this Ring's count, so other needs at least that many
     * elements after its offset.
     */
    public void multiplyAssign(Ring other) {
        int a = offset;
        int b = other.offset;
        double[] otherData = (double[]) other.data;

        for (int i = 0; i < count; i++) {
            double[] dd = (double[]) data;
            double real1 = dd[a];
            double imag1 = dd[a + 1];
            double real2 = otherData[b];
            double imag2 = otherData[b + 1];

            dd[a] = real1 * real2 + imag1 * imag2;
            dd[a + 1] = real2 * imag1 - imag2 * real1;

            a += 2;
            b += 2;
        }
    }

    /**
     * Each result is this element's real part times other's full complex value, and this element's
     * imaginary part is never read: 2+5i with 3+4i becomes 6+8i.
     */
    public void pointwiseMultiply(Ring other) {
        int otherIdx = other.offset;
        double[] otherData = (double[]) other.data;

        int idx = offset;
        int end = idx + (count << 1);

        while (idx < end) {
            double[] dataArr = (double[]) data;
            double val = dataArr[idx];
            double otherVal = otherData[otherIdx];

            dataArr[idx] = val * otherVal;
            dataArr[idx + 1] = otherData[otherIdx + 1] * val;

            otherIdx += 2;
            idx += 2;
        }
    }

    /**
     * data must hold a String here, or the cast fails.
     */
    public RangeRecord toRecord() {
        RangeRecord env = new RangeRecord();
        env.count = count;
        env.offset = offset;
        env.text = (String) data;
        return env;
    }

    /**
     * Hands out the first filled slot, clearing it and decreasing offset. When offset is 0 or no
     * slot is filled, it returns a new byte[count] instead. Locking on the slot array keeps this
     * from racing with releaseBuffer.
     */
    public byte[] acquireBuffer() {
        byte[] result;
        synchronized ((Object[]) data) {
            if (offset > 0) {
                int i = 0;
                while (true) {
                    Object[] arr = (Object[]) data;
                    if (i >= arr.length) {
                        break;
                    }
                    if (arr[i] != null) {
                        byte[] buf = (byte[]) arr[i];
                        ((Object[]) data)[i] = null;
                        offset--;
                        return buf;
                    }
                    i++;
                }
            }
            result = new byte[count];
        }
        return result;
    }

    /**
     * Element index maps to offset + 2*index for the real part and one more for the imaginary
     * part: offset 8 and index 3 give 14 and 15.
     */
    public double getImag(int index) {
        return ((double[]) data)[(index << 1) + offset + 1];
    }

    public void setImag(int index, double value) {
        ((double[]) data)[(index << 1) + offset + 1] = value;
    }

    public int imagIndex(int index) {
        return (index << 1) + offset + 1;
    }

    /**
     * Multiplies the element by factor, read as cos + i*sin.
     */
    public void rotateForward(int index, Complex factor) {
        int realIdx = realIndex(index);
        int imagIdx = imagIndex(index);
        double[] arr = (double[]) data;
        double real = arr[realIdx];
        double imag = arr[imagIdx];
        double cos = factor.re;
        double sin = factor.im;
        arr[realIdx] = cos * real + (-imag) * sin;
        arr[imagIdx] = imag * cos + real * sin;
    }

    /**
     * Equals the element times factor, then times i: (-re*sin - im*cos) + (re*cos - im*sin)i.
     */
    public void rotateInverse(int index, Complex factor) {
        int realIdx = realIndex(index);
        int imagIdx = imagIndex(index);
        double[] arr = (double[]) data;
        double real = arr[realIdx];
        double imag = arr[imagIdx];
        double cos = factor.re;
        double sin = factor.im;
        arr[realIdx] = (-real) * sin + (-imag) * cos;
        arr[imagIdx] = real * cos + (-imag) * sin;
    }

    /**
     * Multiplies the element by the conjugate of factor, turning it the opposite way.
     */
    public void rotateConjugate(int index, Complex factor) {
        int realIdx = realIndex(index);
        int imagIdx = imagIndex(index);
        double[] arr = (double[]) data;
        double real = arr[realIdx];
        double imag = arr[imagIdx];
        double cos = factor.re;
        double sin = factor.im;
        arr[realIdx] = real * cos + imag * sin;
        arr[imagIdx] = (-real) * sin + imag * cos;
    }

    /**
     * Multiplies the element by the conjugate of factor and then by -i.
     */
    public void rotateNegated(int index, Complex factor) {
        int realIdx = realIndex(index);
        int imagIdx = imagIndex(index);
        double[] arr = (double[]) data;
        double real = arr[realIdx];
        double imag = arr[imagIdx];
        double cos = factor.re;
        double sin = factor.im;
        arr[realIdx] = (-real) * sin + imag * cos;
        arr[imagIdx] = (-real) * cos + (-imag) * sin;
    }

    /**
     * Ordinary complex product of each pair, written into this Ring: 1+2i times 3+4i gives -5+10i.
     */
    public void multiplyConjugate(Ring other) {
        int secondIdx = other.offset;
        double[] otherVal = (double[]) other.data;
        int firstIdx = offset;
        int end = firstIdx + (count << 1);

        while (firstIdx < end) {
            double[] firstVal = (double[]) data;
            double real = firstVal[firstIdx];
            double imag = firstVal[firstIdx + 1];
            double otherReal = otherVal[secondIdx];
            double otherImag = otherVal[secondIdx + 1];

            firstVal[firstIdx] = real * otherReal + (-imag) * otherImag;
            firstVal[firstIdx + 1] = real * otherImag + imag * otherReal;

            firstIdx += 2;
            secondIdx += 2;
        }
    }

    // In-place butterfly transform of every polynomial's 256 coefficients
    public void ntt() {
        // Works on a copy that replaces coeffs only after all layers are done, then calls reduce.
        // Layer lengths run 128, 64, down to 2, and each block of 2*len coefficients takes the
        // next entry of ActionHelper.zetas from index 1. That reads 1+2+...+64 = 127 entries,
        // indexes 1 to 127, per polynomial.
        for (int x = 0; x < count; x++) {
            Polynomial poly = ((Polynomial[]) data)[x];
            short[] glp = (short[]) poly.coeffs;
            short[] temp = new short[256];
            System.arraycopy(glp, 0, temp, 0, 256);

            int kx = 1;

            for (int len = 128; len >= 2; len >>= 1) {
                int m = 0;

                while (m < 256) {
                    int zeta = ActionHelper.zetas[kx++];

                    int j = m;
                    while (j < m + len) {
                        // t comes from Exceptions.montgomeryReduce of the upper coefficient times
                        // zeta. The upper slot becomes a - t and the lower a + t, both truncated
                        // to short.
                        int t = Exceptions.montgomeryReduce(temp[j + len] * zeta);

                        temp[j + len] = (short) (temp[j] - t);
                        temp[j] = (short) (temp[j] + t);

                        j += 1;
                    }
                    // j ends at m + len, so the next block starts 2*len after m.
                    m = j + len;
                }
            }

            poly.coeffs = temp;
            poly.reduce();
        }
    }

    public double getReal(int index) {
        return ((double[]) data)[(index << 1) + offset];
    }

    public void setReal(int index, double value) {
        ((double[]) data)[(index << 1) + offset] = value;
    }

    public int realIndex(int index) {
        return (index << 1) + offset;
    }

    /**
     * Zero-fills the buffer before pooling, so old contents never reach the next acquireBuffer
     * caller. A null buffer is ignored, and when every slot is full the buffer is not kept.
     */
    public void releaseBuffer(byte[] data) {
        if (data == null) {
            return;
        }
        Arrays.fill(data, (byte) 0);
        synchronized ((Object[]) this.data) {
            if (offset < ((Object[]) this.data).length) {
                int i = 0;
                while (i < ((Object[]) this.data).length) {
                    if (((Object[]) this.data)[i] == null) {
                        ((Object[]) this.data)[i] = data;
                        offset = offset + 1;
                        return;
                    }
                    i++;
                }
            }
        }
    }

    public void setComplex(double real, double imag, int index) {
        int realIdx = realIndex(index);
        ((double[]) data)[realIdx] = real;
        ((double[]) data)[realIdx + 1] = imag;
    }

    /**
     * Squares each element in place as re^2 - im^2 + 2*re*im*i, so 1+2i becomes -3+4i.
     */
    public void squareAll() {
        int idx = offset;
        int end = idx + (count << 1);

        while (idx < end) {
            double[] arr = (double[]) data;
            double real = arr[idx];
            double imag = arr[idx + 1];

            arr[idx] = real * real + (-imag) * imag;
            arr[idx + 1] = 2.0 * real * imag;

            idx += 2;
        }
    }

    /**
     * offset must be at least count*384, since polynomial i fills bytes i*384 through i*384+383.
     */
    public byte[] encodeBytes() {
        byte[] result = new byte[offset];
        int i = 0;
        while (i < count) {
            Polynomial poly = ((Polynomial[]) data)[i];
            for (int x = 0; x < 256; x++) {
                short[] coeffs = (short[]) poly.coeffs;
                short v = coeffs[x];
                // Subtracts 3329, and when the short goes negative the mask v >> 15 is all ones
                // and adds 3329 back: 3400 becomes 71, and 100 stays 100. This rewrites
                // poly.coeffs in place.
                v = (short) (v - 3329);
                int mask = v >> 15;
                coeffs[x] = (short) (v + (mask & 3329));
            }
            byte[] tmp = new byte[384];
            for (int x = 0; x < 128; x++) {
                short[] coeffs = (short[]) poly.coeffs;
                short a = coeffs[x * 2];
                short b = coeffs[x * 2 + 1];
                // Packs two 12-bit values into three bytes, low bits first: a = 0x123 and b =
                // 0x456 give 0x23, 0x61, 0x45.
                tmp[x * 3 + 0] = (byte) a;
                tmp[x * 3 + 1] = (byte) (a >> 8 | b << 4);
                tmp[x * 3 + 2] = (byte) (b >> 4);
            }
            System.arraycopy(tmp, 0, result, i * 384, 384);
            i += 1;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only type 5 prints its polynomials as a bracketed, comma-separated list; other types use
        // Object's default text.
        switch (type) {
            case 5: {
                int size = count;
                StringBuilder builder = new StringBuilder("[");
                for (int i = 0; i < size; i++) {
                    builder.append(((Polynomial[]) data)[i].toString());
                    if (i != size - 1) {
                        builder.append(", ");
                    }
                }
                builder.append("]");
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }
    /**
     * Always handles exactly 16 bytes, so plaintext and output need at least 16 each. count and
     * offset carry i and j between calls, so consecutive calls continue one keystream.
     */
    public void xorKeystream(byte[] plaintext, byte[] output) {
        int outIdx = 0;
        for (int i = 0; i < 16; i++) {
            count = (count + 1) & 0xFF;
            // + binds tighter than &, so this is (offset + state[count]) mod 256.
            offset = offset + (((byte[]) data)[count] & 0xFF) & 0xFF;
            byte tmp = ((byte[]) data)[count];
            ((byte[]) data)[count] = ((byte[]) data)[offset];
            ((byte[]) data)[offset] = tmp;

            byte keystreamIdx = (byte) (((byte[]) data)[count] + ((byte[]) data)[offset]);
            byte xorVal = ((byte[]) data)[keystreamIdx & 0xFF];
            output[outIdx] = (byte) (plaintext[i] ^ xorVal);
            outIdx = outIdx + 1;
        }
    }
}
