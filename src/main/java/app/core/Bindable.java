/*
 * Marker interface that adds no members of its own to Capability.
 */
package app.core;

public interface Bindable extends Capability {
}
