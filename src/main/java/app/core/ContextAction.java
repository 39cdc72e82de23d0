package app.core;

import android.content.Context;

/**
 * Captures context, APK path and library folder so the native libraries can be installed later.
 */
public final class ContextAction implements Runnable {
    public final Context context;
    public final String path;
    public final String name;

    public ContextAction(Context context, String path, String name) {
        this.context = context;
        this.path = path;
        this.name = name;
    }

    @Override
    public final void run() {
        AppOperations.installNativeLibs(this.context, this.path, this.name, null);
    }
}
