/*
 * Holds one int constant, DEFAULT, set to zero when the class loads.
 */
package app.core;

public abstract class Constants2 {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        Constants2.class.getClassLoader();
    }
}
