/*
 * Abstract FragmentContainer base that keeps the given FragmentActivity in both activity and host.
 * At construction it also creates a Handler on the constructing thread's looper and an empty
 * anonymous FragmentManager.
 */
package app.core;

import android.os.Handler;

import androidx.fragment.app.FragmentContainer;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentBase extends FragmentContainer {
    public final androidx.fragment.app.FragmentActivity activity;
    public final androidx.fragment.app.FragmentActivity host;
    public final Handler handler;
    public final FragmentManager state;

    public FragmentBase(androidx.fragment.app.FragmentActivity activity) {
        super();
        Handler handler = new Handler();
        this.activity = activity;
        host = activity;
        this.handler = handler;
        state = new FragmentManager() {
        };
    }
}
