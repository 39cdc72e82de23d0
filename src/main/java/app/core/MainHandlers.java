package app.core;

import android.os.Handler;
import android.os.Looper;

/** The handler of the main thread. */
public final class MainHandlers {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
}
