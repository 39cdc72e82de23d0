package app.core;

import java.io.IOException;

/**
 * DER SET; 49 is tag 0x31, the constructed SET tag.
 */
public final class DerSet extends TaggedElement {

	public DerSet(AsnVector v) {
		super(v);
	}

	public DerSet(boolean implicit, DataSource[] v) {
		super(implicit, v);
	}

	@Override
	public final int encodedLength(boolean withTag) {
		// The header is counted as a fixed 4 bytes with the tag and 3 without, whatever the
		// content length.
		int length = withTag ? 4 : 3;
		for(DataSource element: this.elements) {
			length += element.getEncoder().encodedLength(true);
		}

		return length;
	}

	@Override
	public final void encode(ObjectWrapper os, boolean writeTag) throws IOException {
		os.writeSequence(writeTag, 49, this.elements);
	}
}
