package app.core;

/** SMB 3.1.1 pre-authentication integrity negotiate context: hash algorithm ids and a salt. */
public final class PreauthContext implements VersionedType {
    public int[] hashAlgorithms;
    public byte[] salt;

    @Override
    public final int getCode() {
        return 1;
    }

    @Override
    public final int size() {
        return 4 + this.hashAlgorithms.length * 2 + this.salt.length;
    }

    @Override
    public final int writeTo(int offset, byte[] dst) {
        BackupUtils.writeShortLe(this.hashAlgorithms.length, offset, dst);
        BackupUtils.writeShortLe(this.salt.length, offset + 2, dst);
        int pos = offset + 4;
        for (int alg : this.hashAlgorithms) {
            BackupUtils.writeShortLe(alg, pos, dst);
            pos += 2;
        }
        System.arraycopy(this.salt, 0, dst, pos, this.salt.length);
        return pos + this.salt.length - offset;
    }
}
