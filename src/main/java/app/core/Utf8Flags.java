package app.core;

/** Whether the Unsafe fast paths are there: sun.misc.Unsafe is present, and with array access. */
public final class Utf8Flags {
    public static final boolean supported = hasUnsafe();
    public static final boolean enabled = supported && hasArrayAccess();

    private static boolean hasUnsafe() {
        try {
            Class.forName("sun.misc.Unsafe");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static boolean hasArrayAccess() {
        try {
            Class.forName("sun.misc.Unsafe").getMethod("arrayBaseOffset", Class.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
