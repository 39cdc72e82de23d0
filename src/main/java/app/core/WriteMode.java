/*
 * Write modes; APPEND is the only mode defined.
 */
package app.core;

public enum WriteMode {
    APPEND
}
