// Stands in for Play Core split-install's split APK extractor (Google Maven only): plain.
package app.core;

import java.io.IOException;
import java.util.Set;

public interface ZipExtractor {
    void extract(ModuleInfo module, Set files, BackupController callback) throws IOException;
}
