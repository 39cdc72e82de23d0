package app.core;

import androidx.activity.ComponentActivity;
import androidx.activity.FullyDrawnReporter;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;

/**
 * The base activity whose lifecycle hooks ActivityLazy and LifecycleCallback run: the view models
 * are cleared when it is destroyed for good, and reportFullyDrawn is reported through a
 * FullyDrawnReporter.
 */
public class ActivityHolder2 extends ComponentActivity {
    public static void handleLifecycleEvent(ActivityHolder2 holder, LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY && !holder.isChangingConfigurations()) {
            holder.getViewModelStore().clear();
        }
    }

    public static FullyDrawnReporter createLazyValue(ActivityHolder2 holder) {
        ActivityLazy report = new ActivityLazy(holder, 0);
        return new FullyDrawnReporter(ContextCompat.getMainExecutor(holder), () -> (Unit) report.invoke());
    }
}
