package app.core;

public interface SuspendHooks {
	default Object onSuspend(d40 continuation) {
		return g73.a;
	}

	default void onCancel(d40 continuation) {
	}

	default void onComplete(d40 continuation) {
	}
}
