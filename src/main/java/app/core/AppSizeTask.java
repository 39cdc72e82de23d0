package app.core;

import java.util.ArrayList;

/**
 * Loads the sizes of every app of a list adapter (stored ones first, else computed), then unlocks
 * sorting, fills the user and system usage bars and redraws the list.
 */
public final class AppSizeTask extends BackgroundTask {
    public final ListController controller;
    public long userSize;
    public long systemSize;

    public AppSizeTask(ListController controller) {
        this.controller = controller;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        AppListFragment fragment = controller.activityRef.get();
        if (fragment == null) return null;
        ArrayList items = new ArrayList(controller.items);
        for (AppInfo2 app : (ArrayList<AppInfo2>) items) {
            if (isCancelled() || fragment.isDetached()) return null;
            if (app.packageInfo != null) {
                ListController.loadAppSizes(controller, fragment, app, false);
            }
            app.loaded = true;
            long size = app.appSize + app.dataSize;
            if (app.system) systemSize += size;
            else userSize += size;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        AppListFragment fragment = controller.activityRef.get();
        if (controller.currentTask == this) controller.currentTask = null;
        if (fragment == null) return;
        fragment.unregisterTask(this);
        if (fragment.isDetached() || fragment.sortButton == null) return;
        fragment.sortButton.setEnabled(true);
        fragment.userUsageBar.setBusy(false);
        fragment.sysUsageBar.setBusy(false);
        fragment.userUsageBar.setUsedFree(userSize, systemSize);
        fragment.sysUsageBar.setUsedFree(systemSize, userSize);
        controller.notifyDataSetChanged();
    }
}
