/*
 * Implements Bindable with an empty body that adds no members of its own.
 */
package app.core;

public final class NoOpInterceptor implements Bindable {
}
