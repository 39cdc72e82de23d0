/*
 * Lifecycle observer whose behaviour depends on kind. Kind 1 forwards every event to
 * ActivityHolder2.handleLifecycleEvent. Kind 0 cancels pending input events on the decor view when
 * the holder stops. Any other kind keeps an ActivityState's started flag in step with start and
 * stop. owner must have the type its kind expects, or the cast throws ClassCastException.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;
import android.view.View;
import android.view.Window;

public final class LifecycleCallback implements LifecycleEventObserver {

    public final int kind;
    public final Object owner;

	public LifecycleCallback(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch(kind) {

            case 1:
                ActivityHolder2.handleLifecycleEvent((ActivityHolder2)owner, source, event);
                break;

            case 0:
                ActivityHolder2 holderNew = (ActivityHolder2) owner;

                // cancel all pending input events once stopped
                if (event == Lifecycle.Event.ON_STOP)
                {
                    Window window = holderNew.getWindow();
                    if (window != null)
                    {
                        // peekDecorView returns null while no decor view exists and does not
                        // create one, so a window that never showed content is left alone.
                        View view = window.peekDecorView();
                        if (view != null)
                            view.cancelPendingInputEvents();
                    }
                }
                break;

            default:
                ActivityState state = (ActivityState) owner;
                if(event == Lifecycle.Event.ON_START) {
                    state.started = true;
                } else if(event == Lifecycle.Event.ON_STOP) {
                    state.started = false;
                }
        }
	}
}
