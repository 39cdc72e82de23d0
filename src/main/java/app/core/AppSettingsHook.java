package app.core;

import android.content.Context;

/**
 * What the app tells the shared settings and support code: its settings screens and activity, the
 * extra files of a support request, and what to do on export, import and cache reset.
 */
public interface AppSettingsHook {
    int getHeaderId();

    Class<?> getSettingsActivity();

    void addSupportFiles(Context context, SupportReport support, String dir, AsyncTaskBase task);

    void exportWidgets(Context context);

    void updateImportedSettings(Context context, String type, String name);

    void clearCache(Context context);
}
