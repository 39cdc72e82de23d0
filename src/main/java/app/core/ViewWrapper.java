/*
 * Declares a final subclass of ViewWrapperBase that adds no members.
 */
package app.core;

public final class ViewWrapper extends ViewWrapperBase {
}
