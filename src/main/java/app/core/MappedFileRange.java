/*
 * Feeds a byte window of a file channel into message digests by memory-mapping it. Offsets given
 * to the update methods are relative to the window start, and both length getters report the
 * window size.
 */
package app.core;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class MappedFileRange implements DigestSource, DigestRange {
	public final FileChannel channel;
	public final long offset;
	public final long length;

	public MappedFileRange(FileChannel channel, long offset, long length) {
		this.channel = channel;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public void updateDigests(MessageDigest[] digests, long offset, int size) throws IOException {
		// Example: window offset 100 and call offset 20 map from file byte 120.
		offset = this.offset + offset;
		MappedByteBuffer bb = channel.map(FileChannel.MapMode.READ_ONLY, offset, size);
		bb.load();

		for (MessageDigest digest : digests) {
			((Buffer) bb).position(0);
			digest.update(bb);
		}
	}

	@Override
	public long getLength() {
		return length;
	}

	@Override
	public void updateDigestsPreloaded(MessageDigest[] digests, long offset, int size)
			throws IOException {
		offset = this.offset + offset;
		MappedByteBuffer bb = channel.map(FileChannel.MapMode.READ_ONLY, offset, size);
		bb.load();

		for (int i = 0; i < digests.length; ++i) {
			((Buffer) bb).position(0);
			digests[i].update(bb);
		}
	}

	@Override
	public long size() {
		return length;
	}
}
