package app.core;

public final class PrefsInitializer {
	public PrefsInitializer(PrefsStore store) {
	}
}
