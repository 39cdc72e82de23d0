/*
 * Background task that walks the AppInfo items of an AppActionsDialog, reached through a different
 * source in each of three modes. Mode 0 runs AppOperations.fixAppPermissions on each item. Mode 1
 * clears each package's data through a root package-manager command and records a zero cache size
 * on success. Mode 2 deletes cache folders with root, or clears through the accessibility service
 * without root. Items that fail collect in results. After execution they are reported, and the
 * dialog's dismissCallback gets refresh and then onComplete; on cancel it gets only onComplete.
 */
package app.core;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.app.app_manager.services.clear_cache_service;
import lib3c.lib3c_root;

public final class ClearCacheTask extends AsyncTaskBase {
    /**
     * Filled on the background thread and read in onPostExecute. It holds only the entries whose
     * operation failed.
     */
    public final ArrayList results;
    /**
     * Decides how source is cast in every method, so it must always match the constructor that set
     * source.
     */
    public final int mode;
    public final Object source;

    public ClearCacheTask(final AppActionsDialog source, final Object host, final String title) {
        super(host, title, R.drawable.clear);
        // Mode 2 is handled by the default branch of every switch, with source as the AppActionsDialog
        // itself.
        mode = 2;
        this.results = new ArrayList();
        this.source = source;
    }

    public ClearCacheTask(final SessionManager source, final Object host, final String title) {
        super(host, title, R.drawable.clear);
        // Mode 1 reads its AppActionsDialog from the SessionManager's second field.
        mode = 1;
        this.results = new ArrayList();
        this.source = source;
    }

    public ClearCacheTask(final HttpClient source, final Object host, final String title) {
        super(host, title, R.drawable.clear);
        // Mode 0 reaches its AppActionsDialog through the HttpClient's managerContext.
        mode = 0;
        this.results = new ArrayList();
        this.source = source;
    }

    @Override
    public final void doInBackground() {
        switch (mode) {
            case 0: {
                final AppActionsDialog ourState = (AppActionsDialog) ((LockHost) ((HttpClient) source).managerContext).backupState;
                final int total = ourState.items.size();
                // Cancellation is checked before each entry, so the entries left over are neither
                // processed nor counted as failures.
                for (int i = 0; i < total && !isCancelled(); ++i) {
                    final AppInfo entry = (AppInfo) ourState.items.get(i);
                    final boolean result = AppOperations.fixAppPermissions(entry.applicationInfo);
                    if (!result) {
                        final ArrayList results = this.results;
                        results.add(entry);
                    }
                    // Progress is reported after every entry, whether it succeeded or failed.
                    this.updateProgress(total, entry.progress, i);
                }
                return;
            }
            case 1: {
                // The loop below ends with break rather than return, so close still runs when the
                // task is cancelled.
                final AppInfoDatabase loader = new AppInfoDatabase(context, 0);
                final AppActionsDialog ourState2 = (AppActionsDialog) ((SessionManager) source).second;
                final int total2 = ourState2.items.size();
                for (int j = 0; j < total2; ++j) {
                    if (isCancelled()) {
                        break;
                    }
                    final AppInfo entry2 = (AppInfo) ourState2.items.get(j);
                    boolean result2 = false;
                    // An entry without applicationInfo, or one handled with neither form of root
                    // available, keeps result2 false and is counted as a failure.
                    if (entry2.applicationInfo != null && (lib3c_root.pseudoRoot || lib3c_root.isRootReady)) {
                        final ArrayList lines = lib3c_root.runScriptTimeout(PmCommand.prefix + "clear " + entry2.applicationInfo.packageName, true, 0);
                        if (lines != null && !lines.isEmpty()) {
                            // Success depends only on whether the element that ListUtil.get(1,
                            // lines) returns contains "Success". Empty or null output counts as a
                            // failure.
                            result2 = ((String) ListUtil.get(1, lines)).contains("Success");
                        }
                    }
                    if (!result2) {
                        final ArrayList results2 = results;
                        results2.add(entry2);
                    } else {
                        // The zero size is stored both on the entry and in the database, keyed by
                        // timestamp and package name.
                        entry2.cacheSize = 0;
                        loader.saveSize(entry2.timestamp, 0L, entry2.packageName);
                    }
                    updateProgress(total2, entry2.progress, j);
                }
                loader.close();
                return;
            }
            default: {
                final AppInfoDatabase loader = new AppInfoDatabase(context, 0);
                final ArrayList entries = ((AppActionsDialog) source).items;
                final int total = entries.size();
                for (int i = 0; i < total; ++i) {
                    if (isCancelled())
                        break;
                    final AppInfo entry3 = (AppInfo) entries.get(i);
                    long result3;
                    // With root, cache folders are measured and then deleted. Without root, the
                    // clear is delegated to the accessibility service.
                    if (lib3c_root.isRootReady) {
                        // Inside this branch isRootReady is already true, so only a missing
                        // applicationInfo leads to -1.
                        if (entry3.applicationInfo != null && (lib3c_root.pseudoRoot || lib3c_root.isRootReady)) {
                            // result3 adds up the measured size of each folder before it is
                            // removed. For example, with cacheSize 5000 and measurements of 1200
                            // internal and 300 primary, cacheSize becomes 3500.
                            result3 = 0L;
                            if (lib3c_root.isRootReady) {
                                // Each size is read before its folder is removed, since afterwards
                                // there would be nothing to measure; only the first element of the
                                // returned array is used.
                                final String package2 = "/data/data/" + entry3.applicationInfo.packageName + "/cache";
                                result3 += lib3c_root.getDiskUsage(new String[]{package2})[0];
                                lib3c_root.rmFile(package2, true);
                            }
                            final String primary = StorageDirs.getPrimaryStorage(activity);
                            final String package2 = primary + "/Android/data/" + entry3.applicationInfo.packageName + "/cache";
                            result3 += lib3c_root.getDiskUsage(new String[]{package2})[0];
                            lib3c_root.rmFile(primary + "/Android/data/" + entry3.applicationInfo.packageName + "/cache", true);
                            // The secondary storage folder is handled only when such storage
                            // exists.
                            final String secondary2 = StorageDirs.getSecondaryStorage(activity);
                            if (secondary2 != null) {
                                final String package3 = secondary2 + "/Android/data/" + entry3.applicationInfo.packageName + "/cache";
                                result3 += lib3c_root.getDiskUsage(new String[]{package3})[0];
                                lib3c_root.rmFile(secondary2 + "/Android/data/" + entry3.applicationInfo.packageName + "/cache", true);
                            }
                        } else {
                            result3 = -1L;
                        }
                        // subtract the measured size of the removed cache folders
                        if (result3 != -1L) entry3.cacheSize -= result3;
                    } else {
                        // This path leaves cacheSize unchanged, so a success saves the previous
                        // value.
                        result3 = (clear_cache_service.clearCacheViaAccessibility(context, entry3.packageName) ? 0L : -1L);
                        if (result3 < 0L) {
                            result3 = -1L;
                        }
                    }
                    // -1 marks failure; any other result saves the entry's current cacheSize.
                    if (result3 == -1L) {
                        results.add(entry3);
                    } else {
                        loader.saveSize(entry3.timestamp, entry3.cacheSize, entry3.packageName);
                    }
                    updateProgress(total, entry3.progress, i);
                }
                loader.close();
                return;
            }
        }
    }

    @Override
    public final void onCancelled() {
        switch (mode) {
            default: {
                super.onCancelled();
                final ProgressListener dismissCallback = ((AppActionsDialog) source).dismissCallback;
                if (dismissCallback != null) {
                    dismissCallback.onComplete();
                    break;
                }
                break;
            }
            case 1: {
                super.onCancelled();
                final ProgressListener dismissCallback2 = ((AppActionsDialog) ((SessionManager) source).second).dismissCallback;
                if (dismissCallback2 != null) {
                    dismissCallback2.onComplete();
                    break;
                }
                break;
            }
            case 0: {
                super.onCancelled();
                final ProgressListener dismissCallback3 = ((AppActionsDialog) ((LockHost) ((HttpClient) source).managerContext).backupState).dismissCallback;
                if (dismissCallback3 != null) {
                    dismissCallback3.onComplete();
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final void onPostExecute(final Void result) {
        switch (mode) {
            default: {
                super.onPostExecute(result);
                reportFailures(results, false);
                final AppActionsDialog ourState = (AppActionsDialog) source;
                final ProgressListener dismissCallback = ourState.dismissCallback;
                if (dismissCallback != null) {
                    dismissCallback.refresh(results.isEmpty());
                }
                final ProgressListener dismissCallback2 = ourState.dismissCallback;
                if (dismissCallback2 != null) {
                    dismissCallback2.onComplete();
                    break;
                }
                break;
            }
            case 1: {
                super.onPostExecute(result);
                reportFailures(results, false);
                final AppActionsDialog ourState2 = (AppActionsDialog) ((SessionManager) source).second;
                final ProgressListener dismissCallback3 = ourState2.dismissCallback;
                if (dismissCallback3 != null) {
                    dismissCallback3.refresh(results.isEmpty());
                }
                final ProgressListener dismissCallback4 = ourState2.dismissCallback;
                if (dismissCallback4 != null) {
                    dismissCallback4.onComplete();
                    break;
                }
                break;
            }
            case 0: {
                super.onPostExecute(result);
                reportFailures(results, false);
                final AppActionsDialog ourState3 = (AppActionsDialog) ((LockHost) ((HttpClient) source).managerContext).backupState;
                final ProgressListener dismissCallback5 = ourState3.dismissCallback;
                if (dismissCallback5 != null) {
                    dismissCallback5.refresh(results.isEmpty());
                }
                final ProgressListener dismissCallback6 = ourState3.dismissCallback;
                if (dismissCallback6 != null) {
                    dismissCallback6.onComplete();
                    break;
                }
                break;
            }
        }
    }
}
