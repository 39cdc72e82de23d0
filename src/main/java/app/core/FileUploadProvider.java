/*
 * Supplies a file to Cronet as an upload body. openChannel opens the FileChannel lazily on the
 * first getLength, read or rewind. That same channel serves every later call until close.
 */
package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

public final class FileUploadProvider extends UploadDataProvider
{
	public final Object lock;
	public volatile FileChannel channel;
	public final ChannelFactory source;

	public FileUploadProvider(ChannelFactory source)
	{
		this.lock = new Object();
		this.source = source;
	}

	public FileChannel openChannel() throws IOException
	{
		// Double-checked opening: the volatile field lets later calls skip the lock. The second
		// check inside the lock keeps two racing threads from opening the channel twice.
		if (channel == null) {
			Object obj = lock;
			synchronized (obj) {
				if (channel == null) {
					channel = source.open();
				}
			}
		}
		return channel;
	}

	@Override
	public void close() throws IOException
	{
		FileChannel channel = this.channel;
		// Closing before any use does nothing, because no channel was opened.
		if (channel != null) {
			channel.close();
		}
	}

	@Override
	public long getLength() throws IOException
	{
		return openChannel().size();
	}

	@Override
	public void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException
	{
		if (byteBuffer.hasRemaining()) {
			FileChannel channel = openChannel();
			int totalRead = 0;
			// Read until at least one byte arrives or the file ends.
			while (true) {
				if (totalRead != 0) {
					break;
				} else {
					int bytesRead = channel.read(byteBuffer);
					if (bytesRead == -1) {
						break;
					}
					totalRead += bytesRead;
				}
			}
			// Passes false for Cronet's final-chunk flag, since getLength reports a fixed size.
			uploadDataSink.onReadSucceeded(false);
		} else {
			ErrorUtils.throwIllegalState("Cronet passed a buffer with no bytes remaining");
		}
	}

	@Override
	public void rewind(UploadDataSink uploadDataSink) throws IOException
	{
		openChannel().position(0L);
		uploadDataSink.onRewindSucceeded();
	}
}
