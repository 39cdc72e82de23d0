/*
 * Wraps an activity so that callers can force its support fragment manager to run queued
 * transactions immediately.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;

public final class FragmentManagerHolder {
    public final FragmentActivity fragmentManager;

    public FragmentManagerHolder(FragmentActivity fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The fragment manager is fetched from the stored activity on every call, not cached.
     */
    public void flushPending() {
        fragmentManager.getSupportFragmentManager().executePendingTransactions();
    }
}
