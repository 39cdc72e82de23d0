package app.core;

/**
 * Marker of the app's schedulable parts; it declares no members.
 */
public interface BaseMarker {}
