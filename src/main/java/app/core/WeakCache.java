/*
 * Shares one synchronized map whose weakly held keys vanish once they are unreferenced elsewhere.
 */
package app.core;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class WeakCache extends Object {
    public static final Map CACHE = Collections.synchronizedMap(new WeakHashMap<>());
}
