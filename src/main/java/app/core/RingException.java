/*
 * A checked exception with no fields or constructors of its own.
 */
package app.core;

public final class RingException extends Exception {
}
