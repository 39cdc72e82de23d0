/*
 * Marker interface extending BaseMarker, with no members of its own.
 */
package app.core;

public interface ScheduleMarker extends BaseMarker {}
