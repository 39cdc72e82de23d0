/*
 * Abstract holder of a public constant default index of zero.
 */
package app.core;

public abstract class ThreadLocalHolder {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        new ThreadLocal();
    }
}
