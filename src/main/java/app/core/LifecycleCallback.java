package app.core;

import android.view.View;
import android.view.Window;

public final class LifecycleCallback implements LifecycleEventListener {

    public final int kind;
    public final Object owner;

	public LifecycleCallback(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
	}

	@Override
	public final void onLifecycleEvent(LifecycleSource source, LifecycleEvent event) {
        switch(kind) {

            case 1:
                ActivityHolder2.handleLifecycleEvent((ActivityHolder2)owner, source, event);
                break;

            case 0:
                ActivityHolder2 holderNew = (ActivityHolder2) owner;

                // cancel all pending input events once stopped
                if (event == LifecycleEvent.ON_STOP)
                {
                    Window window = holderNew.getWindow();
                    if (window != null)
                    {
                        View view = window.peekDecorView();
                        if (view != null)
                            view.cancelPendingInputEvents();
                    }
                }
                break;

            default:
                ActivityState state = (ActivityState) owner;
                if(event == LifecycleEvent.ON_START) {
                    state.started = true;
                } else if(event == LifecycleEvent.ON_STOP) {
                    state.started = false;
                }
        }
	}
}
