// Stands in for androidx.core.view.MenuHostHelper.LifecycleContainer (package-private in the served core).
package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public final class LifecycleBinding {
    public Lifecycle lifecycle;
    public LifecycleEventObserver observer;
}
