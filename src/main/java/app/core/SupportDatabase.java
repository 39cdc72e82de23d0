/*
 * A Closeable database wrapper that exposes its handle and switches write-ahead logging.
 */
package app.core;

import java.io.Closeable;

public interface SupportDatabase extends Closeable {
	DatabaseHandle getDatabase();

	void setWriteAheadLoggingEnabled(boolean enabled);
}
