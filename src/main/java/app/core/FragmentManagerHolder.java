package app.core;

import androidx.fragment.app.r;

public final class FragmentManagerHolder {
    public final r fragmentManager;

    public FragmentManagerHolder(r fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void flushPending() {
        fragmentManager.d.R();
    }
}
