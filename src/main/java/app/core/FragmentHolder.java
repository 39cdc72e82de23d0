package app.core;

import androidx.fragment.app.Fragment;

/**
 * The fragment a picker or a task reports back to.
 */
public final class FragmentHolder {
    public final Fragment fragment;

    public FragmentHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
