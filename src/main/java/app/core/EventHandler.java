/*
 * Base for handlers that receive EventData through dispatch, and onEvent is an empty hook that
 * subclasses may override.
 */
package app.core;

public abstract class EventHandler {
	
	public static final RefusedStreamResetter DEFAULT_LISTENER = new RefusedStreamResetter();

	public abstract void dispatch(EventData event);

	public void onEvent(StreamConnection connection, ConnectionState state) {
	}
}
