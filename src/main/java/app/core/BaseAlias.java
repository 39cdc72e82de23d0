/*
 * Declares a final subclass of CancelAwareFuture that adds no members.
 */
package app.core;

public final class BaseAlias extends CancelAwareFuture {
}
