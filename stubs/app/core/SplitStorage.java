// Stands in for Play Core split-install's split file storage (Google Maven only): plain.
package app.core;

import android.content.Context;

import java.io.File;

public final class SplitStorage {
    public final Context context;
    public final File directory;
    public final StorageConfig config;
    public final ScopedProvider provider;

    public SplitStorage(Context context, File directory, StorageConfig config, ScopedProvider provider) {
        this.context = context;
        this.directory = directory;
        this.config = config;
        this.provider = provider;
    }
}
