package app.core;

import java.io.IOException;
import java.util.HashSet;
import java.util.zip.ZipFile;

/** Loads the named files out of a zip file. */
public interface FileLoader {
    void loadFiles(ZipFile zipFile, HashSet files) throws IOException;
}
