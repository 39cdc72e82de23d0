package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/**
 * Hooks run once a component has its base context, and the coroutine dispatchers' parallelism
 * check.
 */
public abstract class ActivityHelper2 {

    /** Hands the first attached context to the root library as the app context. */
    public static void attach(Context context) {
        lib3c_root.ensureAppContext(context);
    }

    public static void onAttach(Context context) {
        attach(context);
    }

    public static void onAttachBaseContext(Context context) {
        attach(context);
    }

    public static void applyTo(Context context) {
        attach(context);
    }

    public static void u(Context context) {
        attach(context);
    }

    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    public static void logUnsupported(int parallelism) {
        checkParallelism(parallelism);
    }
}
