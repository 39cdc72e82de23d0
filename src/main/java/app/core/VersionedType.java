/*
 * A Child type that also reports an integer code through getCode.
 */
package app.core;

public interface VersionedType extends Child {
    public int getCode();
}
