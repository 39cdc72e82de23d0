/*
 * One class covering several simple SMB commands, with type choosing the command. Going by
 * toString, 0 is a blank response, 1 create directory, 2 a file search with attributes 6, 3 delete
 * directory, 4 negotiate and 5 query information, and every other type prints as tree disconnect.
 * Parameter words are never written or read. writeData and writeSetup encode the type's payload
 * into the caller's buffer at the given offset and return the number of bytes written.
 */
package app.core;

import java.io.UnsupportedEncodingException;

public final class SmbComMessage extends SmbComBase {
	
	public final int type;
	
	public SmbComMessage(int paramInt) {
		type = paramInt;
	}
	
	@Override
	public final int writeParameters(int paramInt, byte[] paramArrayOfByte) {
		return 0;
	}
	
	@Override
	public final int readParameters(int paramInt, byte[] paramArrayOfByte) {
		return 0;
	}
	
	@Override
	public final int writeData(int paramInt, byte[] paramArrayOfByte) {
		switch (type) {
		// Negotiate copies the ASCII bytes of a fixed string and returns their length. If the
		// encoding is unsupported, nothing is written and 0 is returned.
		case 4: {
			byte[] bytes;
			try {
				bytes = "".getBytes("ASCII");
			} catch (UnsupportedEncodingException e) {
				return 0;
			}
			System.arraycopy(bytes, 0, paramArrayOfByte, paramInt, bytes.length);
			return bytes.length;
		}
		case 6:
			return 0;
		case 1:
			// Commands that carry a path write the byte 4 and then the path string. The result
			// includes that leading byte, so a path taking 10 bytes returns 11.
			paramArrayOfByte[paramInt] = 4;
			int j = writeString(path, paramArrayOfByte, paramInt + 1, useUnicode);
			return j + 1;
		case 0:
			return 0;
		case 2:
			paramArrayOfByte[paramInt] = 4;
			int i = writeString(path, paramArrayOfByte, paramInt + 1, useUnicode);
			return i + 1;
		case 5:
			paramArrayOfByte[paramInt] = 4;
			int k = writeString(path, paramArrayOfByte, paramInt + 1, useUnicode);
			return k + 1;
		case 3:
			paramArrayOfByte[paramInt] = 4;
			int m = writeString(path, paramArrayOfByte, paramInt + 1, useUnicode);
			return m + 1;
		default:
			return 0;
		}
	}
	
	@Override
	public final int writeSetup(int paramInt, byte[] paramArrayOfByte) {
		switch (type) {
		case 4:
		case 6:
			return 0;
		case 1:
			return 0;
		case 0:
			return 0;
		case 2:
			// The search command writes 6 as a 2-byte value at the offset, the same 6 that
			// toString shows as searchAttributes.
			writeShort(6, paramInt, paramArrayOfByte);
			return 2;
		case 5:
			return 0;
		case 3:
			return 0;
		default:
			return 0;
		}
	}
	
	@Override
	public final String toString() {
    String str = super.toString();
    switch (type) {
      case 0:
        return Strings.concat("SmbComBlankResponse[", str, "]");
      case 3:
        return TextUtil.concat("SmbComDeleteDirectory[", str, ",directoryName=", path, "]");
      case 1:
        return TextUtil.concat("SmbComCreateDirectory[", str, ",directoryName=", path, "]");
      case 2:
    	  return (Strings.finish(Strings.builder("", str, ",searchAttributes=0x", HexDump.toPaddedHexString(6, 4), ",fileName="), path, "]"));
      case 5:
    	  return (TextUtil.concat("SmbComQueryInformation[", str, ",filename=", path, "]"));
      case 4:
    	  return ("SmbComNegotiate[" + str + ",wordCount=" + wordCount + ",dialects=NT LM 0.12]");
    }
    // Every type not matched above, including 6, prints as tree disconnect.
    return Strings.concat("SmbComTreeDisconnect[", str, "]");
  }
}
