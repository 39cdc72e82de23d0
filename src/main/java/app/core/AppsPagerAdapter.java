/*
 * Supplies ViewPager pages from a list of tab descriptors and shows only those not marked hidden.
 * rebuildItems finds or creates each tab's fragment and fills two parallel lists: the visible
 * descriptors, and their indexes in the full list. During an update the pager calls startUpdate,
 * then instantiateItem and destroyItem, which queue attach, add and detach on one shared pending
 * FragmentTransaction, then setPrimaryItem; finishUpdate commits that transaction once. Fragment
 * tags use the index in the full list, so a fragment keeps its tag when earlier tabs are hidden or
 * shown. The primary page gets its filter state applied, or a flag is set to apply it once its
 * view exists.
 */
package app.core;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import ccc71.at.activities.apps.at_apps;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AppsPagerAdapter extends PagerAdapterBase {
    public final FragmentManager fragmentManager;
    /**
     * Pending transaction shared by instantiateItem, destroyItem and setPrimaryItem; each starts
     * one only when this is null, and finishUpdate commits it and resets it to null.
     */
    public FragmentTransaction curTransaction = null;
    /**
     * Always 1 here, so instantiateItem and setPrimaryItem cap fragments with setMaxLifecycle
     * instead of calling setUserVisibleHint.
     */
    public final int behavior;
    /**
     * Set for the duration of a commit so that a nested finishUpdate call does not commit the same
     * transaction again.
     */
    public boolean transactionRunning;
    /**
     * Every tab descriptor, hidden or not, in display order; positions in visibleIndexes point
     * into this list.
     */
    public final ArrayList pageInfos;
    /**
     * Descriptors whose hidden flag is false, in pageInfos order; getCount, getPageTitle and pager
     * positions index this list.
     */
    public final ArrayList visibleItems;
    /**
     * Parallel to visibleItems: entry i is the pageInfos index of visible item i.
     */
    public final ArrayList visibleIndexes;
    public AppFragment primaryItem;
    /**
     * Position passed with primaryItem; -1 until setPrimaryItem first runs, so instantiateItem's
     * deferred refresh check matches no position before that.
     */
    public int primaryPosition;
    /**
     * Fragment currently raised to RESUMED with its menu shown; destroyItem clears it when that
     * fragment is detached.
     */
    public Fragment curPrimary;
    /**
     * Held weakly so the adapter does not keep the activity reachable; rebuildItems reads it back
     * as a MainActivity.
     */
    public final WeakReference activityRef;

    public AppsPagerAdapter(at_apps appsActivity, ArrayList pages) {
        FragmentManager manager = appsActivity.getSupportFragmentManager();
        curPrimary = null;
        behavior = 1;
        pageInfos = new ArrayList();
        visibleItems = new ArrayList();
        visibleIndexes = new ArrayList();
        primaryItem = null;
        primaryPosition = -1;
        fragmentManager = manager;
        activityRef = new WeakReference(appsActivity);
        pageInfos.addAll(pages);
        // Builds the visible lists straight away so getCount is valid as soon as the constructor
        // returns.
        rebuildItems();
    }

    @Override
    public final void destroyItem(ViewPager viewPager, Object item) {
        Fragment fragment = (Fragment) item;
        if (curTransaction == null) {
            FragmentManager manager = fragmentManager;
            curTransaction = manager.beginTransaction();
        }
        // Detaches instead of removing, so the fragment stays in the manager under its tag and
        // instantiateItem can reattach it later.
        curTransaction.detach(fragment);
        if (fragment.equals(curPrimary)) {
            curPrimary = null;
        }
    }

    @Override
    public final void finishUpdate() {
        FragmentTransaction transaction = curTransaction;
        if (transaction != null) {
            if (!transactionRunning) {
                try {
                    transactionRunning = true;
                    // Applies the queued operations synchronously, and still works after the
                    // activity has saved its state; the finally block clears the flag even if the
                    // commit throws.
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    transactionRunning = false;
                }
            }
            // Cleared so the next update cycle begins a new transaction.
            curTransaction = null;
        }
    }

    @Override
    public final int getCount() {
        return visibleItems.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        TabInfo tabInfo = (TabInfo) visibleItems.get(position);
        if (tabInfo != null) {
            String title = tabInfo.title;
            if (title != null) {
                return title;
            }
        }
        // An empty title is returned when the descriptor or its title is null.
        return "";
    }

    @Override
    public final Object instantiateItem(ViewPager viewPager, int position) {
        FragmentTransaction transaction = curTransaction;
        FragmentManager manager = fragmentManager;
        if (transaction == null) {
            curTransaction = manager.beginTransaction();
        }
        // The tag uses the pageInfos index, not the pager position. For example, if pageInfos[0]
        // is hidden, position 0 maps to index 1 and the tag becomes
        // "android:switcher:<pagerId>:1".
        long visiblePosition = getVisiblePosition(position);
        StringBuilder sb = new StringBuilder();
        sb.append("android:switcher:");
        sb.append(viewPager.getId());
        sb.append(":");
        sb.append(visiblePosition);
        String name = sb.toString();
        Fragment fragment = manager.findFragmentByTag(name);
        ArrayList visibleItems = this.visibleItems;
        // A fragment already in the manager under this tag, for example after the activity was
        // recreated, is reattached rather than added again.
        if (fragment != null) {
            FragmentTransaction curTransaction = this.curTransaction;
            curTransaction.attach(fragment);
        } else {
            TabInfo tabInfo = (TabInfo) visibleItems.get(position);
            if (tabInfo == null || (fragment = (Fragment) tabInfo.fragment) == null) {
                Log.e("app.ui", "getItem() = No fragment!!!");
                // Falls back to an empty AppFragment so the pager still gets a page object.
                fragment = new AppFragment();
            }

            FragmentTransaction pending = this.curTransaction;
            int containerId = viewPager.getId();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("android:switcher:");
            sb2.append(viewPager.getId());
            sb2.append(":");
            sb2.append(visiblePosition);
            String tag = sb2.toString();
            pending.add(containerId, fragment, tag);
        }

        // Every page except the current primary starts with its menu hidden and is capped at
        // STARTED; setPrimaryItem later raises the chosen one to RESUMED.
        if (fragment != this.curPrimary) {
            fragment.setMenuVisibility(false);
            if (this.behavior == 1) {
                this.curTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            } else {
                fragment.setUserVisibleHint(false);
            }
        }

        TabInfo current = (TabInfo) visibleItems.get(position);
        Fragment previous = (Fragment) current.fragment;
        // Points the descriptor at the fragment actually attached, which may be a restored one
        // found by tag rather than the one rebuildItems created.
        if (previous != fragment) {
            current.fragment = (AppFragment) fragment;
        }

        // If this position is already primary and setPrimaryItem deferred a refresh because the
        // view was missing, the refresh runs here.
        if (this.primaryPosition == position) {
            AppFragment baseFragment = current.fragment;
            if (baseFragment.pendingRefresh) {
                baseFragment.applyFilterState();
            }
        }

        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public final void setPrimaryItem(
            int pos,
            Object object
    ) {

        Fragment newPrimary = (Fragment) object;

        Fragment curPrimary = this.curPrimary;

        FragmentManager fm = fragmentManager;
        int behavior = this.behavior;

        // Lowers the old primary to STARTED with its menu hidden and raises the new one to RESUMED
        // with its menu shown; both changes go into the pending transaction that finishUpdate
        // commits.
        if (newPrimary != curPrimary) {

            if (curPrimary != null) {
                curPrimary.setMenuVisibility(false);

                if (behavior == 1) {
                    FragmentTransaction transaction = curTransaction;
                    if (transaction == null) {
                        transaction = fm.beginTransaction();
                        curTransaction = transaction;
                    }
                    transaction.setMaxLifecycle(curPrimary, Lifecycle.State.STARTED);
                } else {
                    curPrimary.setUserVisibleHint(false);
                }
            }

            newPrimary.setMenuVisibility(true);

            if (behavior == 1) {
                FragmentTransaction transaction = curTransaction;
                if (transaction == null) {
                    transaction = fm.beginTransaction();
                    curTransaction = transaction;
                }
                transaction.setMaxLifecycle(newPrimary, Lifecycle.State.RESUMED);
            } else {
                newPrimary.setUserVisibleHint(true);
            }

            this.curPrimary = newPrimary;
        }

        // Every page object must be an AppFragment, because the cast here is unchecked.
        AppFragment baseFragment = (AppFragment) object;
        if (primaryItem != baseFragment) {
            AppFragment parentFragment = (AppFragment) baseFragment.getParentFragment();

            // Filter state is applied only when there is no parent fragment or the parent is
            // detached. If the view exists and this fragment is not detached, it is applied now;
            // if the view does not exist yet, pendingRefresh asks instantiateItem to apply it
            // later.
            if (parentFragment == null || parentFragment.detached) {
                if (baseFragment.rootView != null) {
                    if (!baseFragment.detached) {
                        baseFragment.applyFilterState();
                    }
                } else {
                    // applied once the view exists
                    baseFragment.pendingRefresh = true;
                }
            }

            AppFragment oldPrimary = primaryItem;
            // The old primary's search focus is cleared only when that fragment is detached.
            if (oldPrimary != null && oldPrimary.detached) {
                oldPrimary.clearSearchFocus();
            }
            primaryItem = baseFragment;
            primaryPosition = pos;
        }
    }

    @Override
    public final void startUpdate(ViewPager viewPager) {
        // A view id is required because every fragment tag built in instantiateItem contains it.
        if (viewPager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    /**
     * Before building the lists, resolves each descriptor's fragment: it keeps one already set,
     * else reuses one the manager holds under the descriptor's tag, else instantiates
     * fragmentClass through the fragment factory with the descriptor's arguments. Hidden tabs get
     * fragments too; only non-hidden ones enter the visible lists. Requires the activity to still
     * be reachable through activityRef.
     */
    public final void rebuildItems() {
        MainActivity activity = (MainActivity) this.activityRef.get();
        ArrayList visibleItems = this.visibleItems;
        visibleItems.clear();
        ArrayList visibleIndexes = this.visibleIndexes;
        visibleIndexes.clear();
        FragmentManager manager = activity.getSupportFragmentManager();
        ArrayList pageInfos = this.pageInfos;
        int size = pageInfos.size();

        for (int index = 0; index < size; ++index) {
            TabInfo tabInfo = (TabInfo) pageInfos.get(index);
            if (tabInfo.fragment == null && (tabInfo.fragment = (AppFragment) manager.findFragmentByTag(tabInfo.tag)) == null) {
                AppFragment fragment = tabInfo.fragment = (AppFragment) manager.getFragmentFactory().instantiate(activity.getClassLoader(), tabInfo.fragmentClass.getName());
                Bundle arguments = tabInfo.arguments;
                if (arguments != null) {
                    fragment.setArguments(arguments);
                }
            }

            if (!tabInfo.hidden) {
                visibleIndexes.add(Integer.valueOf(index));
                visibleItems.add(tabInfo);
            }
        }
    }

    /**
     * Maps a pager position to its pageInfos index; negative or out-of-range values come back
     * unchanged. With visibleIndexes [1, 2], 0 gives 1 and 5 gives 5.
     */
    public final int getVisiblePosition(int pos) {
        if (pos >= 0) {
            ArrayList indexes = this.visibleIndexes;
            if (pos < indexes.size()) {
                pos = ((Integer) indexes.get(pos)).intValue();
            }
        }

        return pos;
    }
}
