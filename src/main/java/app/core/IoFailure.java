/*
 * IOException subtype with no members of its own; it marks this failure by its type alone.
 */
package app.core;

import java.io.IOException;

public final class IoFailure extends IOException {
}
