/*
 * Arithmetic on small binary-field elements held in a short, with the variant chosen at
 * construction. Variant 0 treats elements as 12 bits and any other value as 13 bits, matching the
 * multiply loop bounds. multiply builds a shift-and-xor product and hands it to reduce, and
 * transform goes through FileFactory.spreadBits then reduce. invert chains transform or squaring
 * steps with multiplications. multiplyFull and multiplyPartial reach their result through packed
 * long multiplications and bit folding before a final reduce.
 */
package app.core;

public final class GaloisFieldOps {
    public final int variant;

    public GaloisFieldOps(int n) {
        this.variant = n;
    }

    // Reduces a carry-less product modulo the field polynomial of the selected variant.
    public final short reduce(int n) {
        switch (this.variant) {
            default: {
                // n2 is everything above bit 12, folded back as x^4+x^3+x+1. The fold n3 can
                // itself pass 13 bits, so n4 is folded once more. For example, n=8192 gives n2=1,
                // n3=26, n4=0, and the result is 27.
                int n2 = n >>> 13;
                int n3 = n2 << 4 ^ n2 << 3 ^ n2 << 1;
                int n4 = n3 >>> 13;
                n = n2 ^ n & 8191 ^ n4 ^ n3 & 8191 ^ (n4 << 4 ^ n4 << 3 ^ n4 << 1);
                break;
            }
            case 0: {
                // Bits 12 and up fold back at offsets 0 and 3 (x^3+1); bits 21..23 that the first
                // fold misses are folded again. For example, n=4096 gives 1 ^ 8 = 9.
                n = n >>> 21 ^ (n & 4095 ^ n >>> 12 ^ (0x1FF000 & n) >>> 9 ^ (14680064 & n) >>> 18);
            }
        }
        return (short)n;
    }

    // Squares an element: spreads its bits apart, then reduces.
    public short transform(short s) {
        return this.reduce(FileFactory.spreadBits(s));
    }

    // Inverts an element by raising it to the field order minus two.
    public final short invert(short n) {
        switch (this.variant) {
            default: {
                short s;
                n = this.multiplyPartial(n, n);
                n = this.multiplyFull(n, n);
                // The default variant mixes multiplyPartial and multiplyFull with explicit
                // spreadBits-and-reduce steps; the final multiplyPartial by 1 only reduces n.
                n = this.multiplyFull(this.reduce(FileFactory.spreadBits(this.reduce(FileFactory.spreadBits(this.multiplyFull(this.reduce(FileFactory.spreadBits(this.reduce(FileFactory.spreadBits(n)))), n))))), n);
                short s2 = 1;
                s = s2;
                return this.multiplyPartial(n, s);
            }
            case 0: 
        }
        // Variant 0 raises the power through an addition chain of transform and multiply calls.
        short s = this.multiply(this.transform(n), n);
        short s2 = this.multiply(this.transform(this.transform(s)), s);
        return this.transform(this.multiply(this.transform(this.multiply(this.transform(this.transform(this.multiply(this.transform(this.transform(this.transform(this.transform(s2)))), s2))), s)), n));
    }

    public final short multiply(short s, short s2) {
        int n;
        // (1 << n & s2) * s is s shifted left by n when bit n of s2 is set, and 0 otherwise, so
        // the xors build a carry-less product. For example, s=3 and s2=3 give 3 ^ 6 = 5 before
        // reduce.
        int n2 = s2 & 1;
        int n3 = 1;
        switch (this.variant) {
            default: {
                int n4 = n2 * s;
                for (n = n3; n < 13; ++n) {
                    n4 ^= (1 << n & s2) * s;
                }
                return this.reduce(n4);
            }
            case 0: 
        }
        // Variant 0 runs the same loop over only 12 bits of s2.
        int n5 = n2 * s;
        for (n = n3; n < 12; ++n) {
            n5 ^= (1 << n & s2) * s;
        }
        return this.reduce(n5);
    }

    public short multiplyFull(short s, short s2) {
        long l = s;
        long l2 = s2;
        long l3 = l ^ l << 21;
        // l3 places a copy of s 21 bits above the original, so each mask selects two bits of s at
        // once. Each masked value multiplies a shifted copy of s2 as an ordinary long product, and
        // the results are xored together.
        long l4 = (l2 << 15) * (l3 & 0x200000020L) ^ ((l2 << 18) * (0x40L & l) ^ (0x10000001L & l3) * l2
                ^ (l2 << 3) * (0x20000002L & l3) ^ (l2 << 6) * (0x40000004L & l3) ^ (l2 << 9) * (0x80000008L & l3)
                ^ (l2 << 12) * (0x100000010L & l3));
        // Bits 43..60 and then 26..42 are folded down with shifts of 18, 20, 24 and 26; the result
        // is masked to 26 bits before reduce.
        long l5 = 0x1FFFF80000000000L & l4;
        long l6 = l4 ^ (l5 >>> 26 ^ (l5 >>> 18 ^ l5 >>> 20 ^ l5 >>> 24));
        long l7 = 0x7FFFC000000L & l6;
        return this.reduce((int)(l6 ^ (l7 >>> 26 ^ (l7 >>> 18 ^ l7 >>> 20 ^ l7 >>> 24))) & 0x3FFFFFF);
    }

    public short multiplyPartial(short s, short s2) {
        long l = s;
        long l2 = s2;
        // Same scheme as multiplyFull with the copy 7 bits above. Only bits 26..36 are folded,
        // once, before the 26-bit mask and reduce.
        long l3 = l ^ l << 7;
        long l4 = (l2 << 5) * (l3 & 0x80020L) ^ ((l2 << 6) * (0x40L & l) ^ (0x4001L & l3) * l2
                ^ (l2 << 1) * (0x8002L & l3) ^ (l2 << 2) * (0x10004L & l3) ^ (l2 << 3) * (0x20008L & l3)
                ^ (l2 << 4) * (0x40010L & l3));
        long l5 = 0x1FFC000000L & l4;
        return this.reduce((int)(l4 ^ (l5 >>> 26 ^ (l5 >>> 18 ^ l5 >>> 20 ^ l5 >>> 24))) & 0x3FFFFFF);
    }
}
