package app.core;

/**
 * Empty interface with no members; implementing it adds only the type.
 */
public interface TypeMarker {}
