/*
 * Function0 whose work is chosen by kind for an activity owner: it reports the owner fully drawn,
 * builds its lazy value, creates a SavedStateViewModelFactory, or returns the back-press
 * dispatcher after wiring it to the lifecycle.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class ActivityLazy implements Function0 {
    public final int kind;
    public final ActivityHolder2 owner;

    public ActivityLazy(ActivityHolder2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        ActivityHolder2 owner = this.owner;
        switch (kind) {
            case 0:
                owner.reportFullyDrawn();
                return Unit.INSTANCE;
            case 1:
                return ActivityHolder2.createLazyValue(owner);
            case 2:
                // The factory receives the intent extras as default arguments, or null when the
                // owner has no intent.
                return new androidx.lifecycle.SavedStateViewModelFactory(owner.getApplication(), owner, owner.getIntent() != null ? owner.getIntent().getExtras() : null);
            default: {
                // 33 is TIRAMISU
                androidx.activity.OnBackPressedDispatcher onBackPressedDispatcher = owner.getOnBackPressedDispatcher();
                // Below API 33 the dispatcher is returned with no observer attached.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Lifecycle observers must be added on the main thread, so a call from another
                    // thread posts the registration there and returns the dispatcher before that
                    // has run.
                    if (!ViewUtils.safeEquals(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new DelayedAction(4, owner, onBackPressedDispatcher));
                    } else {
                        owner.getLifecycle().addObserver(new LifecycleEventAdapter(0, onBackPressedDispatcher, owner));
                    }
                }
                return onBackPressedDispatcher;
            }
        }
    }
}
