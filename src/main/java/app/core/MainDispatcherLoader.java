package app.core;

public abstract class MainDispatcherLoader {
    public static final DelaySource MAIN_DISPATCHER;

    static {
        DelaySource e;
        String str = null;
        try {
            // A security manager may deny the read, and that counts as unset.
            str = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
        }
        // Unless the property is "true", the default dispatcher is used. A null main dispatcher
        // also falls back to it.
        if (str != null ? !Boolean.parseBoolean(str) : true) {
            e = DefaultDispatcher.INSTANCE;
        } else {
            MainDispatcher mainDispatcher = MainDispatchers.main;
            e = mainDispatcher;
            MainDispatcher immediate = mainDispatcher.immediate;
            if (e == null) {
                e = DefaultDispatcher.INSTANCE;
            }
        }
        MAIN_DISPATCHER = e;
    }
}
