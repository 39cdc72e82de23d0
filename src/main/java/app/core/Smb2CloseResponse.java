/*
 * Parses the fixed 60-byte body of an SMB2 close response. It checks the structure size and keeps
 * the flags, last write time and end of file, which getLastWriteTime and getSize then report. At
 * debug level it logs the hex of the data passed in and the name.
 */
package app.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Smb2CloseResponse extends Reader2 implements SizedEntity
{
	public static final Logger LOGGER = LoggerFactory.getLogger(Smb2CloseResponse.class);

	public int flags;
	public long lastWriteTime;
	public long endOfFile;

	public final byte[] data;
	public final String name;

	public Smb2CloseResponse(NbtConfig config, byte[] publicData, String name)
	{
		super(config);
		this.data = publicData;
		this.name = name;
	}

	@Override
	public final long getLastWriteTime()
	{
		return this.lastWriteTime;
	}

	@Override
	public final long getSize()
	{
		return this.endOfFile;
	}

	@Override
	public final int readBody(int bufferIndex, byte[] buffer) throws InvalidDataException
	{
		int firstTerm = BackupUtils.readUnsignedShortLe(bufferIndex, buffer);

		// Any structure size other than 60 is rejected before any field is stored.
		if (firstTerm != 60)
		{
			throw new InvalidDataException("Expected structureSize = 60");
		}

		this.flags = BackupUtils.readUnsignedShortLe(bufferIndex + 2, buffer);
		BackupUtils.readFiletimeMillis(bufferIndex + 8, buffer);
		BackupUtils.readFiletimeMillis(bufferIndex + 16, buffer);
		// Offset 24 holds the last write time, converted from FILETIME to milliseconds.
		this.lastWriteTime = BackupUtils.readFiletimeMillis(bufferIndex + 24, buffer);
		BackupUtils.readFiletimeMillis(bufferIndex + 32, buffer);
		BackupUtils.readLongLe(bufferIndex + 40, buffer);
		// End of file is read as a 64-bit value at offset 48.
		this.endOfFile = BackupUtils.readLongLe(bufferIndex + 48, buffer);
		BackupUtils.readIntLe(bufferIndex + 56, buffer);
		// The body length is fixed, so the value returned is always 60.
		int end = bufferIndex + 60;

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(ValueConverter.concat5("Closed ", ToastUtils.toHexString(this.data, 0, this.data.length), " (", this.name, ")"));
		}

		return end - bufferIndex;
	}

	@Override
	public final int writeBody(int first, byte[] usePadding)
	{
		// Writing a body is not supported; the method writes nothing and returns zero.
		return 0;
	}
}
