package app.core;

import java.nio.charset.Charset;

/**
 * A growable byte queue kept as a circular list of segments.
 */
public final class Buffer2 {
    public Segment head;
    public long size;

    private Segment writable() {
        if (head == null) {
            head = new Segment();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        if (tail.limit == Segment.SIZE) {
            Segment s = new Segment();
            s.prev = tail;
            s.next = head;
            tail.next = s;
            head.prev = s;
            tail = s;
        }
        return tail;
    }

    public Buffer2 writeByte(int b) {
        Segment tail = writable();
        tail.data[tail.limit++] = (byte) b;
        size++;
        return this;
    }

    public byte getByte(long index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " size " + size);
        }
        Segment s = head;
        while (index >= s.limit - s.pos) {
            index -= s.limit - s.pos;
            s = s.next;
        }
        return s.data[s.pos + (int) index];
    }

    public void skip(long byteCount) {
        if (byteCount > size) {
            throw new IndexOutOfBoundsException("skip " + byteCount + " size " + size);
        }
        while (byteCount > 0) {
            int n = (int) Math.min(byteCount, head.limit - head.pos);
            head.pos += n;
            size -= n;
            byteCount -= n;
            if (head.pos == head.limit) {
                Segment next = head.next;
                if (next == head) {
                    head = null;
                } else {
                    head.prev.next = next;
                    next.prev = head.prev;
                    head = next;
                }
            }
        }
    }

    private byte[] readByteArray(long byteCount) {
        byte[] out = new byte[(int) byteCount];
        for (int i = 0; i < out.length; i++) {
            out[i] = getByte(i);
        }
        skip(byteCount);
        return out;
    }

    public String readString(long byteCount, Charset charset) {
        return new String(readByteArray(byteCount), charset);
    }

    public ImmutableBytes readBytes(long byteCount) {
        return new ImmutableBytes(readByteArray(byteCount));
    }
}
