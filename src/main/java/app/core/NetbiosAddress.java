package app.core;

/** A host's NetBIOS name with its IPv4 address (as an int, most significant octet first). */
public class NetbiosAddress {
    /** The name given to an address whose NetBIOS name is not known yet. */
    public static final NetbiosName UNKNOWN_NAME = new NetbiosName("0.0.0.0", 0, null);

    public NetbiosName hostName;
    public final int address;
    public final int nodeType;
    /** True once a node status response has confirmed the name. */
    public boolean fromNodeStatus;

    public NetbiosAddress(NetbiosName hostName, int address) {
        this(hostName, address, 0);
    }

    public NetbiosAddress(NetbiosName hostName, int address, int nodeType) {
        this.hostName = hostName;
        this.address = address;
        this.nodeType = nodeType;
    }

    @Override
    public String toString() {
        return hostName + "/" + ((address >>> 24) & 0xFF) + "." + ((address >>> 16) & 0xFF) + "." + ((address >>> 8) & 0xFF) + "." + (address & 0xFF);
    }
}
