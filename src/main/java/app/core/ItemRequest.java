/*
 * Builds an RPC request with operation number 21 for a title and decodes the reply into a
 * level-200 info container and an int reference. writeRequest sends the title, the level and
 * 0xFFFF, then each structure preceded by a referent marker. readResponse reads a nonzero marker
 * before filling each structure, then the trailing flags. toFileInfos is meant for use after the
 * reply is read; it maps each returned entry name to a ServerFileEntry with kind 0 and no detail.
 */
package app.core;

public final class ItemRequest extends RpcMessage {
    public final String title;
    public final InfoContainer source;
    public final IntReference target;
    public int flags;

    public ItemRequest(String title) {
        this.source = new InfoContainer(1);
        this.target = new IntReference();
        this.target.value = 0;

        this.title = title;
        this.source.level = 200;
        this.source.info = new InfoArray();
        this.messageType = 0;
        this.messageFlags = 0x00000003;
    }

    @Override
    public final int getOperationNumber() {
        return 21;
    }

    @Override
    public final void writeRequest(RpcBuffer buffer) {
        buffer.writeString(this.title);
        buffer.writeInt(200);
        buffer.writeInt(0xFFFF);
        buffer.writeReferent(this.source);
        this.source.write(buffer);
        buffer.writeReferent(this.target);
        buffer.writeInt(this.target.value);
    }

    @Override
    public final void readResponse(RpcBuffer buffer) throws RpcDecodeException {
        // A zero marker means no structure follows, so the values set in the constructor are kept.
        if (buffer.readInt() != 0) {
            this.source.read(buffer);
        }
        if (buffer.readInt() != 0) {
            this.target.value = buffer.readInt();
        }
        this.flags = buffer.readInt();
    }

    public final ServerFileEntry[] toFileInfos() {
        InfoArray files = (InfoArray) this.source.info;
        ServerFileEntry[] newitems;
        // Only the first count entries are copied; any extra slots in the entries array are
        // ignored.
        newitems = new ServerFileEntry[files.count];
        for (int i = 0; i < files.count; ++i) {
            String filename = files.entries[i].name;
            ServerFileEntry item = new ServerFileEntry();
            item.name = filename;
            item.kind = 0;
            item.detail = null;
            newitems[i] = item;
        }
        return newitems;
    }
}
