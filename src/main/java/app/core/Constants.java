/*
 * Holds one int constant, set to zero in a static initializer.
 */
package app.core;

public abstract class Constants {
    public static final int ECC$DEF_GLANCE_BAR_CONTENT;

    static {
        ECC$DEF_GLANCE_BAR_CONTENT = 0;
        Constants.class.getClassLoader();
    }
}
