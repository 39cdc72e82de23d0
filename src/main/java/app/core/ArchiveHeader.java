/*
 * Builds a fixed 8-byte parameter block holding a major and a minor version. Only
 * writeParameterWords produces bytes; the other read and write overrides handle nothing and report
 * a length of zero.
 */
package app.core;

public final class ArchiveHeader extends LongFieldBase
{
	public int versionMajor;
	public int versionMinor;

	public ArchiveHeader(NbtConfig config, byte cmd, final String path)
	{
		super(config, cmd, path);
	}

	@Override
	public final int writeBytes(int bufferIndex, byte[] dst)
	{
		return 0;
	}

	@Override
	public final int readParameterWords(int bufferIndex, byte[] src)
	{
		return 0;
	}

	@Override
	public final int writeParameterWords(int bufferIndex, byte[] dst)
	{
		BackupUtils.writeShortLe(this.versionMajor, bufferIndex, dst);
		BackupUtils.writeShortLe(this.versionMinor, bufferIndex + 2, dst);
		BackupUtils.writeIntLeFromLong(0L, bufferIndex + 4, dst);

		// This is always 8: two 2-byte little-endian version fields and a 4-byte zero. For
		// example, a bufferIndex of 10 fills bytes 10 to 17.
		return bufferIndex + 8 - bufferIndex;
	}

	@Override
	public final int readBytes(int bufferIndex, byte[] dst)
	{
		return 0;
	}
}
