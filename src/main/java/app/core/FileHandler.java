/*
 * Callback that handles one file entry relative to a current directory and may throw IOException.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public interface FileHandler {
	public void handleFile(FileEntry fileEntry, File currentDirectory, boolean isCurrent) throws IOException;
}
