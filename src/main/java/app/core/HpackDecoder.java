/*
 * Decodes HPACK header data from a buffered byte source: prefix integers, plain or Huffman-coded
 * strings, and header names looked up in the static table and then a dynamic table. The dynamic
 * table is an array filled from its last slot toward index 0. headIndex sits one slot before the
 * newest entry, so the newest entry is at headIndex + 1 and the oldest at the end. insertEntry
 * evicts the oldest entries through evictEntries until the new entry fits under
 * maxDynamicTableSize (4096 at start), and doubles the array when every slot is taken.
 * dynamicTableSize and dynamicTableCount must stay in step with the occupied slots.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class HpackDecoder {
    public HeaderEntry[] entries;
    public int headIndex;
    public int dynamicTableSize;
    public final BufferedByteSource source;

    public final ArrayList dynamicTable;
    public int maxDynamicTableSize;
    public int dynamicTableCount;

    public HpackDecoder(ByteSource byteSource) {
        this.maxDynamicTableSize = 4096;
        this.dynamicTable = new ArrayList();
        BufferedByteSource bufferedSource = new BufferedByteSource(byteSource);
        this.source = bufferedSource;
        this.entries = new HeaderEntry[8];
        this.headIndex = 7;
    }

    /**
     * Removes entries from the end of the array, the oldest first, until bytesToEvict is covered,
     * then shifts the remaining entries toward the end. Example: with 3 entries in slots 5 to 7
     * (headIndex 4), asking for 40 bytes when slot 7 holds 50 evicts one entry. The count becomes
     * 2, slots 5 and 6 move to 6 and 7, and headIndex becomes 5. Returns how many entries were
     * evicted.
     */
    public final int evictEntries(int bytesToEvict) {
        int numEvicted = 0;
        if (bytesToEvict > 0) {
            // Evict only the entries necessary to get under the maxDynamicTableSize
            // threshold.
            int j = entries.length - 1;
            while (j >= headIndex && bytesToEvict > 0) {
                HeaderEntry hpackEntry = entries[j];
                hpackEntry.getClass();
                bytesToEvict -= hpackEntry.size;
                dynamicTableSize -= hpackEntry.size;
                dynamicTableCount--;
                numEvicted++;
                j--;
            }
            System.arraycopy(entries, headIndex + 1, entries, headIndex + 1 + numEvicted,
                    dynamicTableCount);
            headIndex += numEvicted;
        }
        return numEvicted;
    }

    public final ImmutableBytes getHeader(int i) throws IOException {
        if (i >= 0 && i <= HpackTables.STATIC_TABLE.length - 1) {
            return HpackTables.STATIC_TABLE[i].name;
        } else {
            // Indices past the static table count into the dynamic table from the newest entry.
            // Example: i equal to the static table length gives slot headIndex + 1.
            int j = headIndex + 1 + (i - HpackTables.STATIC_TABLE.length);
            if (j >= 0 && j < entries.length) {
                HeaderEntry hpackEntry = entries[j];
                hpackEntry.getClass();
                return hpackEntry.name;
            }
        }

        // The reported index is i + 1.
        XChaCha20Poly1305Handler.throwIoExceptionWithCode(i + 1, "Header index too large ");
        return null;
    }

    public final void insertEntry(HeaderEntry entry) {
        // Every inserted entry is also appended to this list, including one too large for the
        // table.
        dynamicTable.add(entry);
        int hpackheaderSize = entry.size;
        // An entry larger than the whole table clears the table.
        if (hpackheaderSize > maxDynamicTableSize) {
            java.util.Arrays.fill(this.entries, 0, this.entries.length, null);
            headIndex = entries.length - 1;
            dynamicTableCount = 0;
            dynamicTableSize = 0;
            return;
        }
        // Example: with 4000 bytes in use, a limit of 4096 and a 200-byte entry, 104 bytes must be
        // evicted. Zero or less evicts nothing.
        int bytesToRecover = (dynamicTableSize + hpackheaderSize) - maxDynamicTableSize;
        evictEntries(bytesToRecover);
        int i = dynamicTableCount + 1;
        HeaderEntry[] hpackTable = this.entries;
        // This only happens when every slot is taken and headIndex is -1. The old entries are
        // copied into the upper half, so headIndex becomes old length - 1, just below them. For
        // example, 8 slots grow to 16, the entries sit in slots 8 to 15, and headIndex is 7.
        if (i > hpackTable.length) {
            HeaderEntry[] entries1 = new HeaderEntry[hpackTable.length * 2];
            System.arraycopy(hpackTable, 0, entries1, hpackTable.length, hpackTable.length);
            headIndex = this.entries.length - 1;
            this.entries = entries1;
        }
        // The entry is stored at the current headIndex, which then moves one slot lower for the
        // next insert.
        int index = headIndex--;
        this.entries[index] = entry;
        dynamicTableCount++;
        dynamicTableSize += hpackheaderSize;
    }

    public final ImmutableBytes readString() throws EOFException {
        int b = this.source.readByte();
        boolean huffman = (b & 0x80) == 128; // 1NNNNNNN

        // The mask 127 drops the Huffman flag bit and leaves the 7-bit length prefix.
        long i = readInteger(b & 0xff, 127);
        if (huffman) {

            Buffer2 buffer = new Buffer2();
            int[] codes = HuffmanTable.codes;

            BufferedByteSource source = this.source;

            source.getClass();

            int j = 0;
            int  k = 0;
            Ring node = HuffmanTable.root;

            long  l = 0;
            while (l < i) {
                byte nextByte = source.readByte();
                byte[] emptyBytes = ByteUtil.EMPTY_BYTES;
                // k collects input bits and j counts how many of them are not yet decoded. Each
                // step indexes a node's child table with the next 8 bits. A node with no child
                // table is a leaf: its count is the symbol, its offset is the code length in bits,
                // and only those bits are consumed before decoding restarts at the root.
                k = (k << 8) | (nextByte & 0xff);
                j += 8;
                while (j >= 8) {
                    node = ((Ring[]) (node.data)) [(k >>> (j - 8)) & 0xff];
                    int symbol = node.count;

                    if (((Ring[]) (node.data)) == null) {
                        buffer.writeByte(symbol);
                        j -= node.offset;
                        node = HuffmanTable.root;
                    } else {
                        j -= 8;
                    }
                }
                l++;
            }
            // The remaining bits are shifted left to fill 8 bits. A symbol is written only when a
            // leaf is reached whose code length fits in those bits; anything else is padding and
            // ends decoding.
            while (j > 0) {
                node = ((Ring[]) (node.data)) [(k << (8 - j)) & 0xff];
                int symbol = node.count;

                if (((Ring[]) (node.data)) != null) {
                    break;
                }
                if (node.offset > j) {
                    break;
                }
                buffer.writeByte(symbol);
                j -= node.offset;
                node = HuffmanTable.root;
            }


            return buffer.readBytes(buffer.size);
        } else {
            return source.readBytes(i);
        }
    }

    /**
     * Values below the prefix mask fit in the first byte. Otherwise each continuation byte adds
     * its low 7 bits, shifted 7 more each time. Example with mask 127: 0x81 then 0x01 gives 127 +
     * 1 = 128, then 128 + (1 << 7) = 256.
     */
    public final int readInteger(int firstByte, int prefixMask) throws EOFException {
        int prefix = firstByte & prefixMask;
        if (prefix < prefixMask) return prefix;

        int i = 0;
        while (true) {
            byte readByte = source.readByte();

            byte[] emptyBytes = ByteUtil.EMPTY_BYTES;

            long value = prefixMask + ((long) (readByte & 0x7f) << i);
            // Results above Integer.MAX_VALUE, or a shift beyond 28 bits, fail with EOFException
            // instead of wrapping.
            if (value > Integer.MAX_VALUE) {
                throw new EOFException("HPACK integer overflow");
            }
            if ((readByte & 0x80) == 0) {
                return (int) value;
            }
            prefixMask = (int) value;
            i += 7;
            if (i > 28) {
                throw new EOFException("HPACK integer overflow");
            }
        }
    }
}
