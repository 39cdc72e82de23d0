package app.core;

public abstract class AppConstants {
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
        // reading the field forces ConfigHolder to initialize
        int mode = ConfigHolder.mode;
    }
}
