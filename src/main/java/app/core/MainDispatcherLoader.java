package app.core;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class MainDispatcherLoader {
    public static final Delay MAIN_DISPATCHER;

    static {
        Delay e;
        String str = null;
        try {
            // A security manager may deny the read, and that counts as unset.
            str = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
        }
        // Unless the property is "true", the default dispatcher is used. A main dispatcher that is
        // not a Delay also falls back to it.
        if (str != null ? !Boolean.parseBoolean(str) : true) {
            e = DefaultExecutor.INSTANCE;
        } else {
            MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.internal.MainDispatcherLoader.dispatcher;
            e = mainDispatcher instanceof Delay ? (Delay) mainDispatcher : null;
            if (e == null) {
                e = DefaultExecutor.INSTANCE;
            }
        }
        MAIN_DISPATCHER = e;
    }
}
