/*
 * Joins EntityHolder and Closeable into one type, adding no methods.
 */
package app.core;

import java.io.Closeable;

public interface ClosableResource extends EntityHolder, Closeable {

}
