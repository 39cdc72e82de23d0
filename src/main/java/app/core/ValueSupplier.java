/*
 * Single-method interface that returns an untyped Object from each getValue call.
 */
package app.core;

public interface ValueSupplier {
    Object getValue();
}
