/*
 * Declares a listener interface with no members beyond those of EmptyMarker.
 */
package app.core;

public interface TaskListener extends EmptyMarker {}
