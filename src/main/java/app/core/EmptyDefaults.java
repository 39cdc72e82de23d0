/*
 * Holds one int constant, zero, assigned in the static initializer.
 */
package app.core;

import java.util.Collections;
import java.util.Map;

public abstract class EmptyDefaults {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Map map = Collections.EMPTY_MAP;
    }
}
