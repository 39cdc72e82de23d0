/*
 * Single-method interface that supplies a long through getValue.
 */
package app.core;

public interface ValueProvider {
    long getValue();
}
