/*
 * Lifecycle observer that does one of two jobs, chosen by kind. Kind 0 expects an
 * OnBackPressedDispatcher and an Activity, and on ON_CREATE connects the dispatcher to the
 * activity's OnBackInvokedDispatcher. Any other kind expects a MenuDispatcher and a MenuProvider,
 * and removes the provider on ON_DESTROY.
 */
package app.core;

import androidx.core.view.MenuProvider;
import androidx.activity.OnBackPressedDispatcher;
import android.app.Activity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;
public final class LifecycleEventAdapter implements LifecycleEventObserver {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * target and argument are cast only when an event arrives, so a mismatch with kind shows up
     * then as a ClassCastException.
     */
    public LifecycleEventAdapter(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (kind) {
            case 0: {
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) target;
                Activity activity = (Activity) argument;
                if (event == Lifecycle.Event.ON_CREATE) {
                    dispatcher.setOnBackInvokedDispatcher(activity.getOnBackInvokedDispatcher());
                }
                break;
            }

            default: {
                MenuDispatcher host = (MenuDispatcher) target;
                MenuProvider provider = (MenuProvider) argument;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    host.removeProvider(provider);
                }
                break;
            }
        }
    }
}
