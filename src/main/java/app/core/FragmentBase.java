package app.core;

import android.os.Handler;

import androidx.fragment.app.FragmentContainer;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentBase extends FragmentContainer {
    public final androidx.fragment.app.s activity;
    public final androidx.fragment.app.s host;
    public final Handler handler;
    public final FragmentManager state;

    public FragmentBase(androidx.fragment.app.s activity) {
        super();
        // A no-argument Handler uses the current thread's looper, so construct this on a looper
        // thread.
        Handler handler = new Handler();
        this.activity = activity;
        host = activity;
        this.handler = handler;
        state = new FragmentManager() {
        };
    }
}
