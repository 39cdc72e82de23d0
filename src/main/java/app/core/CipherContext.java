package app.core;

/** SMB 3.x encryption negotiate context: cipher ids in order of preference. */
public final class CipherContext implements VersionedType {
    public int[] ciphers;

    @Override
    public final int getCode() {
        return 2;
    }

    @Override
    public final int size() {
        return 2 + this.ciphers.length * 2;
    }

    @Override
    public final int writeTo(int offset, byte[] dst) {
        BackupUtils.writeShortLe(this.ciphers.length, offset, dst);
        int pos = offset + 2;
        for (int cipher : this.ciphers) {
            BackupUtils.writeShortLe(cipher, pos, dst);
            pos += 2;
        }
        return pos - offset;
    }
}
