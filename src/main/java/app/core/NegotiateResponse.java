/*
 * Builds and writes an SMB2 NEGOTIATE body from the connection settings. The constructor derives
 * the capability bits, the dialect codes between the configured minimum (raised to at least 2.0.2)
 * and maximum, the 16-byte client GUID and, when the maximum is 3.1.1 or newer, the
 * preauth-integrity and encryption negotiate contexts. size gives a buffer bound; writeBody then
 * lays out the fixed 36-byte part, the dialect array, padding and the 8-byte aligned contexts.
 * createResponse supplies the NegotiateResult object for the reply.
 */
package app.core;

import java.util.EnumSet;
import java.util.LinkedList;

public final class NegotiateResponse extends Box implements SigningRequest {

    public final int flags;
    public final byte[] salt = new byte[16];
    public final int[] dialects;
    public final VersionedType[] contexts;
    public int capabilities;

    public NegotiateResponse(Data connInfo, int flags) {
        super(connInfo, 0);
        this.flags = flags;
        if (!connInfo.dfsDisabled) {
            // Capability bit 0x1 advertises DFS support; it is left clear when DFS is disabled.
            capabilities |= 1;
        }
        if (connInfo.encryptionEnabled) {
            SmbDialect maxDialect = connInfo.maxDialect;
            if (maxDialect != null && maxDialect.atLeast(SmbDialect.SMB300)) {
                // Capability bit 0x40 advertises encryption, and only when encryption is on and
                // the maximum dialect is at least 3.0.
                capabilities |= 0x40;
            }
        }
        SmbDialect minDialect = connInfo.minDialect;
        // Raises the floor: a configured minimum at or below 2.0.2 becomes 2.0.2, so older
        // dialects never enter the list.
        if (SmbDialect.SMB202.atLeast(minDialect)) {
            minDialect = SmbDialect.SMB202;
        }
        SmbDialect maxDialect = connInfo.maxDialect;
        EnumSet<SmbDialect> dialects = EnumSet.noneOf(SmbDialect.class);
        for (SmbDialect dialect : SmbDialect.values()) {
            // A dialect is kept when it is at or above the floor and its ordinal does not pass the
            // maximum; a null maximum keeps everything above the floor.
            if (dialect.atLeast(minDialect) && (maxDialect == null || dialect.ordinal() <= maxDialect.ordinal())) {
                dialects.add(dialect);
            }
        }

        this.dialects = new int[dialects.size()];
        int i = 0;
        for (SmbDialect dialect : dialects) {
            if (!dialect.isSmb2) {
                // A non-SMB2 dialect inside the range ends construction with an exception.
                XChaCha20Poly1305Handler.throwIllegalState();
                throw null;
            }
            this.dialects[i] = dialect.code;
            i++;
        }
        // No maxDialect means no upper bound. Below 2.1 the client GUID is not sent, and the 16 bytes
        // stay zero.
        if (maxDialect == null || maxDialect.atLeast(SmbDialect.SMB210)) {
            System.arraycopy(connInfo.clientGuid, 0, this.salt, 0, this.salt.length);
        }

        // make list
        LinkedList<VersionedType> list = new LinkedList<>();

        // SMB2 negotiate contexts
        SmbDialect dialect = connInfo.maxDialect;
        if (dialect != null && dialect.atLeast(SmbDialect.SMB311)) {

            // SMB2_PREAUTH_INTEGRITY_CAPABILITIES
            byte[] saltBytes = new byte[32];
            // The preauth context carries 32 random bytes of salt and hash algorithm 1, which is
            // SHA-512 in SMB 3.1.1.
            connInfo.random.nextBytes(saltBytes);
            int[] hashAlgorithms = { 1 };
            PreauthContext ctx = new PreauthContext();
            ctx.hashAlgorithms = hashAlgorithms;
            ctx.salt = saltBytes;
            list.add(ctx);

            // SMB2_ENCRYPTION_CAPABILITIES
            if (connInfo.encryptionEnabled) {
                // Cipher 2 (AES-128-GCM) is listed before cipher 1 (AES-128-CCM), which sets the
                // order of preference.
                int[] algorithms = { 2, 1 };
                CipherContext encCtx = new CipherContext();
                encCtx.ciphers = algorithms;
                list.add(encCtx);
            }

        }

        contexts = list.toArray(new VersionedType[list.size()]);
    }

    @Override
    public final boolean isSigningEnforced() {
        // Bit 0x2 of the security mode means signing is required.
        return (this.flags & 2) != 0;
    }

    @Override
    public final int readBody(int bufferIndex, byte[] dst) {
        // Nothing is parsed from this message, so reading consumes zero bytes.
        return 0;
    }

    @Override
    public final int writeBody(int start, byte[] dst) {
        int cursor = start;

        // The fixed part starts with StructureSize 36, then the dialect count, security mode,
        // reserved field, capabilities and, at offset 12, the 16-byte client GUID.
        BackupUtils.writeShortLe(36, cursor, dst);
        BackupUtils.writeShortLe(this.dialects.length, cursor + 2, dst);
        BackupUtils.writeShortLe(this.flags, cursor + 4, dst); // security mode
        BackupUtils.writeShortLe(0, cursor + 6, dst); // reserved
        BackupUtils.writeIntLeFromLong(this.capabilities, cursor + 8, dst);
        System.arraycopy(this.salt, 0, dst, cursor + 12, 16);
        int contextOffset = cursor + 28;
        int contextCount = 0;
        // Without contexts, the 8 bytes at offset 28 (context offset, count and reserved) are all
        // zeroed.
        if (contexts == null || contexts.length == 0) {
            BackupUtils.writeLongLe(0L, contextOffset, dst); // reserved
            contextOffset = 0;
        } else {
            contextCount = contexts.length;
            // The context count goes at offset 32; the offset slot at 28 is filled only after
            // padding fixes where the contexts begin.
            BackupUtils.writeShortLe(contextCount, cursor + 32, dst);
            BackupUtils.writeShortLe(0, cursor + 34, dst); // reserved
        }

        cursor += 36;
        for (int d : this.dialects) {
            BackupUtils.writeShortLe(d, cursor, dst);
            cursor += 2;
        }

        // write out the negotiate contexts
        cursor += padding((cursor));
        if (contexts != null && contextCount != 0) {
            // The context offset is stored relative to headerStart rather than to start.
            BackupUtils.writeIntLeFromLong(cursor - headerStart, contextOffset, dst);
            // Write the context list
            for (VersionedType ctx : contexts) {
                BackupUtils.writeShortLe(ctx.getCode(), cursor, dst);
                BackupUtils.writeIntLeFromLong(0, cursor + 4, dst); // reserved
                // Each context body is padded to 8 bytes; for example, a 38-byte body takes 40
                // bytes, and cursor moves by the 8-byte header plus 40.
                int dl = Boxes.align8(ctx.writeTo(cursor + 8, dst), 0);
                BackupUtils.writeShortLe(dl, cursor + 2, dst);
                cursor += 8;
                cursor += dl;
            }
        }

        return cursor - start;
    }

    @Override
    public final int size() {
        // Gives a bound rather than an exact length: the aligned dialect bytes plus a fixed
        // allowance, then each context's aligned body and 8-byte header.
        int size = Boxes.align8(dialects.length * 2, 4) + 100;

        if (contexts != null) {
            for (VersionedType ctx : contexts) {
                size += Boxes.align8(ctx.size(), 0) + 8;
            }
        }

        return Boxes.align8(size, 0);
    }

    @Override
    public final Reader2 createResponse(Context2 reader) {
        return new NegotiateResult(reader.getConfig());
    }
}
