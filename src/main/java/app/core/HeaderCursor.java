package app.core;

import java.util.Iterator;

/**
 * Iterates the headers of a message.
 */
public interface HeaderCursor extends Iterator<ElementHolder> {
}
