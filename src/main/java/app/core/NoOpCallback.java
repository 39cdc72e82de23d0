/*
 * Marks itself Bindable while declaring no fields or methods.
 */
package app.core;

public final class NoOpCallback implements Bindable {
}
