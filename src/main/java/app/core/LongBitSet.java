/*
 * Packs three unrelated uses into one object field and one long, chosen by the constructor. With
 * kind 0 it is a bit set that grows in 64-bit blocks: bits holds positions 0 to 63, and source
 * chains another LongBitSet for the rest, so each method subtracts 64 and recurses. With kind 2,
 * source is a lock and bits holds the last run time used by runThrottled. The HeaderSource
 * constructor makes bits the read limit that readHeaders spends.
 */
package app.core;

import android.os.SystemClock;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class LongBitSet {

    public final int kind;
    public Object source;
    public long bits;

    public LongBitSet(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                // Kind 2 gets a fresh lock object. Other kinds start with no chained block.
                this.source = new Object();
                new ArrayList();
                this.bits = 0L;
                return;
            default:
                this.bits = 0L;
                return;
        }
    }

    // Positions of 64 and above are kept in a chained LongBitSet.
    public void clear(int position) {
        if (position >= 64) {
            LongBitSet longBitSet = (LongBitSet) this.source;
            if (longBitSet != null) {
                longBitSet.clear(position - 64);
                return;
            }
            return;
        }
        this.bits = (~(1L << position)) & this.bits;
    }

    public int countBelow(int index) {
        LongBitSet longBitSet = (LongBitSet) this.source;
        if (longBitSet == null) {
            long bits = this.bits;
            // The index >= 64 branch avoids 1L << 64, which Java reduces to 1L << 0. Otherwise,
            // bits 0b1011 with index 2 keeps the mask 0b11 and counts 2.
            return index >= 64 ? Long.bitCount(bits) : Long.bitCount(((1L << index) - 1) & bits);
        }
        if (index < 64) {
            return Long.bitCount(this.bits & ((1L << index) - 1));
        }
        return longBitSet.countBelow(index - 64) + Long.bitCount(this.bits);
    }

    public void ensureNested() {
        if (((LongBitSet) this.source) == null) {
            this.source = new LongBitSet(0);
        }
    }

    public boolean get(int position) {
        if (position >= 64) {
            // Reading a high position creates the chained block if it is absent, so get can grow
            // the set.
            ensureNested();
            return ((LongBitSet) this.source).get(position - 64);
        }
        return (this.bits & (1L << position)) != 0;
    }

    // Shifts the bits at and above the position up by one; the top bit carries into the chained set.
    public void insert(int position, boolean wrapAround) {
        if (position >= 64) {
            ensureNested();
            ((LongBitSet) this.source).insert(position - 64, wrapAround);
            return;
        }
        long bits = this.bits;
        // Bit 63 falls off the shift and is carried into the chained block.
        boolean carry = (Long.MIN_VALUE & bits) != 0;
        long lowMask = (1L << position) - 1;
        // With position 1 and bits 0b101, the part from bit 1 up (0b100) shifts to 0b1000 and the
        // low 0b1 is kept. That gives 0b1001 before wrapAround sets or clears bit 1.
        this.bits = ((bits & (~lowMask)) << 1) | (bits & lowMask);
        if (wrapAround) {
            set(position);
        } else {
            clear(position);
        }
        // An existing chain always takes an insert at 0, even with no carry, so its bits shift up
        // in step with this block.
        if (carry || ((LongBitSet) this.source) != null) {
            ensureNested();
            ((LongBitSet) this.source).insert(0, carry);
        }
    }

    // Waits until at least 110 ms have passed since the last recorded time, then runs the task.
    public Object runThrottled(ThrottledTask task) throws IOException {
        synchronized (this.source) {
            long now = SystemClock.elapsedRealtime();
            long last = this.bits;
            while (now - last < 110) {
                // With last at 1000 and now at 1050 it sleeps 60 ms. It then rereads the clock and
                // the stored time before checking again.
                SystemClock.sleep((last + 110) - now);
                now = SystemClock.elapsedRealtime();
                last = this.bits;
            }
            // The stored time only moves forward and is taken before the task runs outside the
            // lock, so the spacing is between starts, not ends.
            if (this.bits < now) {
                this.bits = now;
            }
        }
        return task.execute();
    }

    // Reads header lines until an empty line, within the remaining byte limit.
    public HeadersBuilder readHeaders() throws EOFException {
        HeadersBuilder.Builder builder = new HeadersBuilder.Builder();
        while (true) {
            String line = ((ReadableSource) this.source).readUtf8(this.bits);
            this.bits -= line.length();
            if (line.length() == 0) {
                return builder.build();
            }
            // Searching from index 1 keeps a leading colon in the name: ":a:b" gives name ":a" and
            // value "b". A line with no other colon gets an empty name.
            int index = line.indexOf(':', 1);
            if (index != -1) {
                builder.addLenient(line.substring(0, index), line.substring(index + 1));
            } else if (line.charAt(0) == ':') {
                builder.addLenient("", line.substring(1));
            } else {
                builder.addLenient("", line);
            }
        }
    }

    // Removes the bit at the position and shifts the higher bits down by one.
    public boolean remove(int position) {
        if (position >= 64) {
            ensureNested();
            return ((LongBitSet) this.source).remove(position - 64);
        }
        long mask = 1L << position;
        long bits = this.bits;
        boolean wasSet = (bits & mask) != 0;
        long cleared = (~mask) & bits;
        this.bits = cleared;
        long lowMask = mask - 1;
        // With the removed bit cleared and the low bits masked off, bit 0 of this value is always
        // 0. So the rotation shifts everything down and leaves bit 63 empty for the chained
        // block's bit 0. Position 1 with bits 0b1110 ends as 0b110.
        long rotated = Long.rotateRight((~lowMask) & cleared, 1);
        this.bits = (lowMask & cleared) | rotated;
        LongBitSet longBitSet = (LongBitSet) this.source;
        if (longBitSet != null) {
            if (longBitSet.get(0)) {
                set(63);
            }
            ((LongBitSet) this.source).remove(0);
        }
        return wasSet;
    }

    public void reset() {
        this.bits = 0L;
        LongBitSet longBitSet = (LongBitSet) this.source;
        if (longBitSet != null) {
            longBitSet.reset();
        }
    }

    public void set(int position) {
        if (position >= 64) {
            ensureNested();
            ((LongBitSet) this.source).set(position - 64);
        } else {
            this.bits = (1L << position) | this.bits;
        }
    }

    public LongBitSet(HeaderSource source) {
        this.kind = 1;
        this.source = source;
        this.bits = 262144L;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // Blocks print highest first, joined by "xx", each without leading zeros.
                return ((LongBitSet) this.source) == null ? Long.toBinaryString(this.bits) : ((LongBitSet) this.source).toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }
}
