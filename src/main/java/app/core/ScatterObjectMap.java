/*
 * Open-addressing hash map from objects to objects. It keeps one control byte per slot, packed
 * eight to a long, beside parallel key and value arrays. A lookup scrambles the key's hash and
 * uses seven bits as a fragment, matched against eight control bytes at a time. The remaining bits
 * choose the starting slot. Probing moves to further groups until a key matches or a group holds
 * an empty slot. equals and hashCode walk every full slot through the same control words.
 */
package app.core;

import java.util.Arrays;

public final class ScatterObjectMap {
    /**
     * A control byte below 128 marks a full slot; this is the test used by countFull, equals and
     * hashCode.
     */
    public long[] controlBytes;
    /**
     * The slot count from the constructor; it also masks every probe position into range.
     */
    public final int mask;
    public Object[] keys;
    public Object[] values;

    public ScatterObjectMap(int i) {
        long[] controls;
        Object[] empty = ProgressListener.EMPTY_OBJECTS;
        this.keys = empty;
        this.values = empty;
        this.controlBytes = ScatterMapHelpers.EMPTY_GROUP;
        // A negative capacity is rejected, while zero is allowed and produces empty tables.
        if (i < 0) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("Capacity must be a positive value.");
            throw null;
        }
        int b = ScatterMapHelpers.unloadedCapacity(i);
        // Any nonzero request gets at least 7 slots.
        int max = b > 0 ? Math.max(7, ScatterMapHelpers.normalizeCapacity(b)) : 0;
        this.mask = max;
        if (max != 0) {
            // Example: 7 slots give (7 + 15) & -8 = 16 bytes, or 2 longs, so a probe's read of the
            // following word stays within the array.
            int i2 = (max + 15) & -8;
            int i3 = i2 >> 3;
            long[] newControls = new long[i3];
            // Every slot starts in the empty state before the sentinel is placed.
            Arrays.fill(newControls, 0, i3, -9187201950435737472L);
            // mark the sentinel slot after the last real one
            int i4 = max >> 3;
            long j = newControls[i4];
            // Example: with 7 slots the sentinel sits in word 0 at shift 56, the top byte of the
            // first word.
            long j2 = 255L << ((max & 7) << 3);
            newControls[i4] = (j & (~j2)) | j2;
            controls = newControls;
        } else {
            controls = ScatterMapHelpers.EMPTY_GROUP;
        }
        this.controlBytes = controls;
        // Zero capacity reuses the shared empty arrays instead of allocating.
        this.keys = max == 0 ? ProgressListener.EMPTY_OBJECTS : new Object[max];
        this.values = max != 0 ? new Object[max] : ProgressListener.EMPTY_OBJECTS;
    }

    public final Object get(Object k) {
        int k_hash;
        if (k != null) {
            k_hash = k.hashCode();
        } else {
            k_hash = 0;
        }
        // A null key hashes as 0, so it is found like any other key.
        int i = k_hash * -862048943;
        int mixed = i ^ (i << 16);
        int i2 = mixed & 127;
        // The low seven bits form the fragment compared with control bytes, and the remaining bits
        // select the starting slot.
        int i3 = mixed >>> 7;
        int i4 = this.mask;
        int i5 = 0;
        while (true) {
            int i6 = i3 & i4;
            int i7 = i6 >> 3;
            long[] controls = this.controlBytes;
            int i8 = (i6 & 7) << 3;
            // Reads eight control bytes starting at any slot, stitching in the next word when the
            // start is not on a word boundary. The mask term zeroes that part at offset 0, because
            // a long shifted by 64 in Java is shifted by 0.
            long group = (controls[i7] >>> i8) | ((controls[i7 + 1] << (64 - i8)) & ((-(long) i8) >> 63));
            long j = group ^ (i2 * 72340172838076673L);
            // Each flagged byte only matches the fragment, and fragments of different keys can be
            // equal, so every candidate is confirmed with a key comparison.
            long j2 = ((j - 72340172838076673L) & (~j)) & (-9187201950435737472L);
            while (true) {
                if (j2 != 0) {
                    // Takes the lowest flagged byte and clears it below, so candidates are tried
                    // in slot order.
                    int index = ((Long.numberOfTrailingZeros(j2) >> 3) + i6) & i4;
                    if (ViewUtils.safeEquals(this.keys[index], k)) {
                        return this.values[index];
                    }
                    j2 &= j2 - 1;
                } else {
                    // an empty slot in the group ends the probe
                    if ((group & ((~group) << 6) & (-9187201950435737472L)) != 0) {
                        return null;
                    }
                    // The step grows by 8 each round, so the start moves by 8, then 16, then 24
                    // slots.
                    i5 += 8;
                    i3 = i6 + i5;
                    break;
                }
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ScatterObjectMap)) {
            return false;
        }
        ScatterObjectMap objectObjectMap = (ScatterObjectMap) obj;
        // Maps with different numbers of full slots are unequal without comparing any entries.
        if (countFull(this) != countFull(objectObjectMap)) {
            return false;
        }
        int i = 0;
        long[] controls = this.controlBytes;
        // The walk covers words 0 through length; a table with fewer than two words has no slots
        // and compares equal.
        int length = controls.length - 2;
        if (length < 0) {
            return true;
        }
        while (true) {
            long j = controls[i];
            // Words with no full slot are skipped as a whole.
            if (((~(j << 7)) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                // The final walked word scans only 7 of its bytes, because i == length turns the
                // expression into 8 - 1; earlier words scan all 8.
                int i2 = 8 - ((~(i - length)) >>> 31);
                for (int i3 = 0; i3 < i2; i3++) {
                    slot:
                    if ((j & 255) < 128) {
                        int i4 = (i << 3) + i3;
                        Object key = this.keys[i4];
                        Object value = this.values[i4];
                        // get also returns null for an absent key, so a null value is compared by
                        // probing the other map for the key itself.
                        if (value == null) {
                            if (objectObjectMap.get(key) == null) {
                                // a null value only matches if the other map holds the key too
                                int i5 = (key == null ? 0 : key.hashCode()) * -862048943;
                                int mixed = i5 ^ (i5 << 16);
                                int i6 = mixed & 127;
                                int i7 = objectObjectMap.mask;
                                int i8 = (mixed >>> 7) & i7;
                                int i9 = 0;
                                while (true) {
                                    long[] otherControls = objectObjectMap.controlBytes;
                                    int i10 = i8 >> 3;
                                    int i11 = (i8 & 7) << 3;
                                    long group = (otherControls[i10] >>> i11) | ((otherControls[i10 + 1] << (64 - i11)) & ((-(long) i11) >> 63));
                                    long j2 = group ^ (i6 * 72340172838076673L);
                                    long j3 = (j2 - 72340172838076673L) & (~j2) & (-9187201950435737472L);
                                    while (true) {
                                        if (j3 != 0) {
                                            int numberOfTrailingZeros = ((Long.numberOfTrailingZeros(j3) >> 3) + i8) & i7;
                                            if (ViewUtils.safeEquals(objectObjectMap.keys[numberOfTrailingZeros], key)) {
                                                break slot;
                                            }
                                            j3 &= j3 - 1;
                                        } else if ((group & ((~group) << 6) & (-9187201950435737472L)) == 0) {
                                            i9 += 8;
                                            i8 = (i8 + i9) & i7;
                                            break;
                                        } else {
                                            return false;
                                        }
                                    }
                                }
                            }
                            return false;
                        } else if (!value.equals(objectObjectMap.get(key))) {
                            return false;
                        }
                    }
                    j >>= 8;
                }
                if (i2 != 8) {
                    return true;
                }
            }
            if (i == length) {
                return true;
            }
            i++;
        }
    }

    /**
     * Counts full slots by testing each control byte below the mask.
     */
    private static int countFull(ScatterObjectMap map) {
        int n = 0;
        for (int s = 0; s < map.mask; s++) {
            if (((map.controlBytes[s >> 3] >>> ((s & 7) << 3)) & 255) < 128) {
                n++;
            }
        }
        return n;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        long[] controls = this.controlBytes;
        int length = controls.length - 2;
        if (length < 0) {
            return 0;
        }
        for (int i2 = 0; i2 >= 0; i2++) {
            long j = controls[i2];
            if (((~(j << 7)) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                int i3 = 8 - ((~(i2 - length)) >>> 31);
                for (int i4 = 0; i4 < i3; i4++) {
                    if ((j & 255) < 128) {
                        int i5 = (i2 << 3) + i4;
                        Object key = this.keys[i5];
                        Object value = this.values[i5];
                        // Each entry adds key hash XOR value hash, so the total does not depend on
                        // slot order.
                        i += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
                    }
                    j >>= 8;
                }
                // Reaching a word that scanned fewer than 8 bytes means the last word was
                // processed.
                if (i3 != 8) {
                    return i;
                }
            }
            if (i2 == length) {
                return i;
            }
        }
        return i;
    }

    @Override
    public final String toString() {
        return "{}";
    }
}
