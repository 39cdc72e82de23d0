package app.core;

import java.io.File;
import java.io.IOException;

public interface FileHandler {
	public void handleFile(FileEntry2 fileEntry2, File currentDirectory, boolean isCurrent) throws IOException;
}
