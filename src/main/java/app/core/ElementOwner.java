package app.core;

/**
 * A name with an optional value, such as a header parameter.
 */
public interface ElementOwner {
    String getName();

    String getValue();
}
