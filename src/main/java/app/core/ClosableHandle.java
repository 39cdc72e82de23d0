/*
 * A marker type: a Closeable that adds no methods.
 */
package app.core;

import java.io.Closeable;

public interface ClosableHandle extends Closeable {

}
