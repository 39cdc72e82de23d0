/*
 * Implements Bindable with no members of its own.
 */
package app.core;

public final class NullHandler implements Bindable {
}
