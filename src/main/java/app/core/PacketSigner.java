package app.core;

import javax.crypto.SecretKey;

/** Signs outgoing SMB packets and checks the signatures of incoming ones. */
public interface PacketSigner {
    SmbPacket wrap(SmbPacket packet, SecretKey secretKey);

    boolean verify(Smb2PacketData packetData, SecretKey secretKey);
}
