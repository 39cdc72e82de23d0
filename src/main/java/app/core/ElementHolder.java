/*
 * Declares an owner that also exposes its elements as an array of header groups.
 */
package app.core;

public interface ElementHolder extends ElementOwner {
    HeaderGroup[] getElements();
}
