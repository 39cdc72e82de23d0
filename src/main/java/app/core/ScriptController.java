package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/**
 * A cleaner driven by a shell script: the subclass writes the script and names its init.d file.
 */
public abstract class ScriptController {
    /** Held while an init.d script file is changed. */
    public static final Object fileLock = new Object();
    /** Whether /system is mounted writable, so init.d changes need no remount. */
    public static boolean writableRoot;
    public final Context context;
    /** The path of this script's init.d file. */
    public final Object holder;

    public ScriptController(Context context) {
        this.context = context;
        this.holder = "/system/etc/init.d/" + getFileName();
    }

    public abstract String getScript();

    public abstract String getFileName();

    /** Runs the script now, as root when root is ready. */
    public final void clear() {
        lib3c_root.runRootScript(getScript(), lib3c_root.rootReady);
    }
}
