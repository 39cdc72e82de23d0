/*
 * Builds one fixed-layout 24-byte body from a payload, passing 6 to the Box constructor, and
 * creates the matching response object from the same payload and label. It implements only the
 * writing side; readBody consumes nothing and reports 0 bytes. When debug logging is on, each
 * write logs the whole payload as hex together with the label.
 */
package app.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataBlock extends Box implements Writable {
	public static final Logger LOG = LoggerFactory.getLogger(DataBlock.class);
	public int count;
	public byte[] data;
	public final String label;

	public DataBlock(final Data parent, final byte[] data) {
		this(parent, data, "");
	}

	public DataBlock(final Data parent, final byte[] data, final String label) {
		super(parent, 6);
		this.data = data;
		this.label = label;
	}

	@Override
	public final void setPayload(final byte[] data) {
		this.data = data;
	}

	@Override
	public final int readBody(int offset, final byte[] write) {
		return 0;
	}

	@Override
	public final int writeBody(int offset, final byte[] write) {
		final int top = offset;

		// Writes 24 at offset and count at offset+2, leaves offset+4 to offset+7 untouched and
		// puts 16 payload bytes at offset+8; data must hold at least 16 bytes or arraycopy throws.
		BackupUtils.writeShortLe(24L, offset, write);
		BackupUtils.writeShortLe(count, offset + 2, write);

		// Data section
		System.arraycopy(data, 0, write, offset + 8, 16);
		offset += 24;

		if (LOG.isDebugEnabled()) {
			LOG.debug("Closing " + ToastUtils.toHexString(data, 0, data.length) + " (" + label + ")");
		}

		// Always 24, the fixed span from offset through the end of the 16 payload bytes.
		return offset - top;
	}

	@Override
	public final int size() {
		return Boxes.align8(88, 0);
	}

	@Override
	public final Reader2 createResponse(final Context2 context) {
		return new Smb2CloseResponse(context.getConfig(), data, label);
	}
}
