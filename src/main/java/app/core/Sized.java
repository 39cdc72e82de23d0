/*
 * Countable that also reports its element count through size().
 */
package app.core;

public interface Sized extends Countable {
    int size();
}
