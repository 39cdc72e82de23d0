package app.core;

/**
 * Gets the named action that lib3c_ui_receiver relays to it.
 */
public interface UiListener {
	void onAction(boolean received);
}
