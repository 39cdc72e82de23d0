/*
 * Contract that maps a Class to a ClassCache and answers a per-class boolean query.
 */
package app.core;

public interface ClassProvider {
    ClassCache getCache(Class cls);

    boolean hasCache(Class cls);
}
