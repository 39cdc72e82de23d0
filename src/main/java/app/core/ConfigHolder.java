package app.core;

/**
 * Base of the config holders. Classes read mode or value only to make sure this class is
 * initialized before they go on.
 */
public class ConfigHolder {
    public static int mode;
    public static int value;
}
