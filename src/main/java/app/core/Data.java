package app.core;

import java.security.SecureRandom;
import java.util.Properties;
import java.util.UUID;

/**
 * SMB client configuration read from "jcifs.*" properties.
 */
public class Data extends NbtConfig {
    public final SecureRandom random = new SecureRandom();
    public final byte[] clientGuid = new byte[16];
    public final SmbDialect minDialect;
    public final SmbDialect maxDialect;
    public final boolean dfsDisabled;
    public final boolean encryptionEnabled;
    public final String defaultScope;
    public final int maxBufferSize;
    public final int receiveBufferSize;
    public final int length;
    public final int bufferSize;
    public final int poolSize;

    public Data(Properties props) {
        UUID guid = UUID.randomUUID();
        BackupUtils.writeLongLe(guid.getMostSignificantBits(), 0, clientGuid);
        BackupUtils.writeLongLe(guid.getLeastSignificantBits(), 8, clientGuid);
        minDialect = SmbDialect.valueOf(props.getProperty("jcifs.smb.client.minVersion", "SMB1"));
        maxDialect = SmbDialect.valueOf(props.getProperty("jcifs.smb.client.maxVersion", "SMB311"));
        dfsDisabled = Boolean.parseBoolean(props.getProperty("jcifs.smb.client.dfs.disabled", "false"));
        encryptionEnabled = Boolean.parseBoolean(props.getProperty("jcifs.smb.client.encryptionEnabled", "false"));
        defaultScope = props.getProperty("jcifs.netbios.scope");
        maxBufferSize = Integer.parseInt(props.getProperty("jcifs.smb.client.snd_buf_size", "65535"));
        receiveBufferSize = Integer.parseInt(props.getProperty("jcifs.smb.client.rcv_buf_size", "65535"));
        length = Integer.parseInt(props.getProperty("jcifs.smb.client.listSize", "65435"));
        bufferSize = Integer.parseInt(props.getProperty("jcifs.smb.client.transaction_buf_size", "65535"));
        poolSize = Integer.parseInt(props.getProperty("jcifs.smb.maxBuffers", "16"));
    }
}
