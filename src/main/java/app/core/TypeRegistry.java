/*
 * check looks up an object's class in one shared static map. When the class is found, it calls
 * XChaCha20Poly1305Handler.throwClassCast; other classes return at once.
 */
package app.core;

import java.util.HashMap;

public abstract class TypeRegistry {

    public static final HashMap registry = new HashMap();

    public static void check(Object n) {
        Class key = n.getClass();
        if (!registry.containsKey(key)) {
            return;
        }
        registry.get(key).getClass();
        XChaCha20Poly1305Handler.throwClassCast();
    }
}
