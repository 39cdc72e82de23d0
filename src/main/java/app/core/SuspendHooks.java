/*
 * Optional coroutine callbacks: by default onSuspend returns Unit, and onCancel and onComplete do
 * nothing unless overridden.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SuspendHooks {
	default Object onSuspend(Continuation continuation) {
		return Unit.INSTANCE;
	}

	default void onCancel(Continuation continuation) {
	}

	default void onComplete(Continuation continuation) {
	}
}
