package app.core;

/** The level-tagged union that carries an RPC enumeration result. */
public class InfoContainer {
    public int level;
    public Object info;

    public InfoContainer(int level) {
        this.level = level;
    }

    public void write(RpcBuffer buffer) {
        buffer.writeInt(level);
        buffer.writeInt(level);
        buffer.writeReferent(info);
        if (info != null) {
            ((InfoArray) info).write(buffer);
        }
    }

    public void read(RpcBuffer buffer) throws RpcDecodeException {
        level = buffer.readInt();
        buffer.readInt();
        if (buffer.readInt() != 0) {
            if (info == null) {
                info = new InfoArray();
            }
            ((InfoArray) info).read(buffer);
        }
    }
}
