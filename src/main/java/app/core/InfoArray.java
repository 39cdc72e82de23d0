package app.core;

/** A counted array of named entries in an RPC enumeration result. */
public class InfoArray {
    public int count;
    public Entry[] entries;

    public static class Entry {
        public String name;
    }

    public void write(RpcBuffer buffer) {
        buffer.writeInt(count);
        buffer.writeReferent(entries);
    }

    public void read(RpcBuffer buffer) throws RpcDecodeException {
        count = buffer.readInt();
        if (buffer.readInt() == 0) {
            entries = null;
            count = 0;
            return;
        }
        int size = buffer.readInt();
        if (size < 0 || size < count) {
            throw new RpcDecodeException("invalid array size: " + size);
        }
        entries = new Entry[count];
        int[] referents = new int[count];
        for (int i = 0; i < count; i++) {
            entries[i] = new Entry();
            referents[i] = buffer.readInt();
        }
        for (int i = 0; i < count; i++) {
            if (referents[i] != 0) {
                entries[i].name = buffer.readString();
            }
        }
    }
}
