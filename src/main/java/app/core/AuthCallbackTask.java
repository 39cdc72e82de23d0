package app.core;

public final class AuthCallbackTask implements Runnable {
	public final CharSequence message;
	public final int callbackType;
	public final ResultFragment owner;
	public final int code;

	public AuthCallbackTask (final ResultFragment owner, final int code, final CharSequence message, final int callbackType) {
		this.callbackType = callbackType;
		this.owner = owner;
		this.code = code;
		this.message = message;
	}

	@Override
	public final void run () {
		// Type 0 goes to the state's callback, creating and storing a DefaultAuthenticationCallback if none
		// is set. Any other type goes to sendError.
		switch (callbackType) {
			case 0: {
				final ResultState state = owner.state;
				if (state.callback == null) {
					(state.callback = new DefaultAuthenticationCallback()).onAuthenticationError(code, message);
					return;
				}

				state.callback.onAuthenticationError(code, message);
				return;
			}
			default:
				owner.sendError(code, message);
		}
	}
}
