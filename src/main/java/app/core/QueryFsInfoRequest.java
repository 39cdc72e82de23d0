/*
 * Builds an SMB Trans2 query-FS-information request. The setup carries subcommand 3, the sole
 * parameter is the 2-byte information level, and no data is sent, with up to 800 data bytes
 * allowed in the reply.
 */
package app.core;

public final class QueryFsInfoRequest extends BaseRequest
{
	public final int informationLevel;

	public QueryFsInfoRequest(final int informationLevel)
	{
		command = 50;
		subCommand = 3;
		this.informationLevel = informationLevel;
		totalParameterCount = 2;
		totalDataCount = 0;
		maxParameterCount = 0;
		maxDataCount = 800;
	}

	@Override
	public String toString()
	{
		return ValueConverter.concat5("Trans2QueryFSInformation[", super.toString(), ",informationLevel=0x", HexDump.toPaddedHexString(this.informationLevel, 3), "]");
	}

	@Override
	public int writeData(final int offset, final byte[] dst)
	{
		return 0;
	}

	@Override
	public int writeParameters(final byte[] dst)
	{
		SmbComBase.writeInt2(this.informationLevel, 0, dst);
		return 2;
	}

	@Override
	public int writeSetup(final int offset, final byte[] dst)
	{
		// The setup is two bytes: the subcommand, then a zero byte.
		dst[offset] = this.subCommand;
		dst[offset + 1] = 0;
		return 2;
	}
}
