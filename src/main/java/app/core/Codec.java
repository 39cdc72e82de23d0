/*
 * Declares the block operations a codec supplies: size queries, buffer-to-buffer transform, block
 * reads and writes, and a callback setter.
 */
package app.core;

import java.io.IOException;

public interface Codec {
	public int blockSize(int size);
	public int headerSize(int size);
	public int transform(int blockSize,byte[] inump,byte[] outump)throws IOException;
	public int readBlock(int size,byte[] buf)throws TransferException;
	public void setCallback(boolean bool,Marker2 callback);
	public void writeBlock(int size,byte[] buf)throws IOException;
}
