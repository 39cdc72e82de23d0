/*
 * Backs the popup menu for a selection of apps in the backup list: each button dismisses the menu
 * and starts the matching action on the apps in `controller.apps`, using `controller.fragment`
 * (cast to `BackupFragment`) for the activity and resources. The `controller` field is shared
 * state and must be assigned before a button is pressed; while it is null, clicks only close the
 * menu. The casts assume that `apps` is an `ArrayList<AppInfo2>` and that `fragment` is a
 * `BackupFragment`. `getAndroidIcons` supplies the icon for each button, `onClick` dispatches on
 * the view id, and `onLongClick` handles only the backup button.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.List;

import lib3c.lib3c_root;

/**
 * The actual popup dialog implementation
 */
public final class BackupMenuDialog extends BaseDialog
    implements View.OnClickListener, View.OnLongClickListener {
    /// controller for backup menus and lists
    public FreezeContext controller;

    public BackupMenuDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int[][] getAndroidIcons() {
        // Each inner array holds a button view id followed by two drawable ids for its two icon
        // variants; for example, `button_share` maps to `ic_action_share_black` and
        // `ic_action_share_light`.
        return new int[][]{{
            R.id.button_share,
            R.drawable.ic_action_share_black,
            R.drawable.ic_action_share_light
        }, {
            R.id.button_market,
            R.drawable.ic_db,
            R.drawable.ic_db_light
        }, {
            R.id.button_backup,
            R.drawable.ic_backup,
            R.drawable.ic_backup_light
        }, {
            R.id.button_tags,
            R.drawable.ic_tags,
            R.drawable.ic_tags_light
        }, {
            R.id.button_restore,
            R.drawable.ic_restore,
            R.drawable.ic_restore_light
        }, {
            R.id.button_create_cwm,
            R.drawable.collections_collection_zip,
            R.drawable.collections_collection_zip_light
        }, {
            R.id.button_open_backup,
            R.drawable.collections_collection,
            R.drawable.collections_collection_light
        }, {
            R.id.button_delete,
            R.drawable.ic_shredder,
            R.drawable.ic_shredder_light
        }, {
            R.id.button_settings,
            R.drawable.ic_action_settings,
            R.drawable.ic_action_settings_light
        }, {
            R.id.button_protect,
            R.drawable.ic_shield,
            R.drawable.ic_shield_light
        }, {
            R.id.button_copy,
            R.drawable.av_copy,
            R.drawable.av_copy_light
        }, {
            R.id.button_move,
            R.drawable.av_move,
            R.drawable.av_move_light
        }};
    }

    @Override
    public void onClick(View view) {
        // Dismissing first closes the menu for every button, including ids with no branch below
        // and calls made while controller is null.
        dismiss();
        int id = view.getId();
        if (id == R.id.button_share) {
            if (controller != null) {
                BackupFragment fragment = (BackupFragment) controller.fragment;
                FragmentActivity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                // The share choices depend on root: with `lib3c_root.rootReady` the list comes
                // from `array_share`, otherwise from `array_share_no_root`.
                String[] array = fragment.getResources()
                        .getStringArray(
                                lib3c_root.rootReady ? R.array.array_share : R.array.array_share_no_root);
                ArrayList<AppInfo2> items = (ArrayList<AppInfo2>) controller.apps;
                // Code 0, the controller and the selected apps go to `ItemClickListener`, which
                // receives the index of the chosen share option.
                new AlertBuilder(activity)
                    .setItems(array, new ItemClickListener(0, controller, items))
                    .show();
            }
        } else if (id == R.id.button_backup) {
            if (controller != null) {
                // Keeps only apps whose `backupPath` is non-null; for example, if three apps are
                // selected and one has a backup path, the dialog gets a list of one.
                ArrayList<AppInfo2> others = new ArrayList<>();
                ArrayList<AppInfo2> items = (ArrayList<AppInfo2>) controller.apps;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    AppInfo2 appInfo2 = items.get(i);
                    if (appInfo2.backupPath != null) {
                        others.add(appInfo2);
                    }
                }
                // The filtered list is a new local `ArrayList` built before the selection is
                // cleared, so clearing cannot change which apps the dialog receives.
                controller.clearSelection();
                // Passes false and `BackupCallback` code 2; the long-click path passes true and
                // code 1.
                new BackupSettingsDialog(((BackupFragment) controller.fragment).getActivity(), others, false,
                        new BackupCallback(controller, 2)
                ).show();
            }
        } else if (id == R.id.button_restore) {
            if (controller != null) {
                ArrayList<AppInfo2> items = (ArrayList<AppInfo2>) controller.apps;
                BackupFragment fragment = (BackupFragment) controller.fragment;
                Context context = fragment.getSafeContext();
                // With root or pseudo-root, a `BackupRestoreTask` restores the items, reporting
                // through callbacks with codes 0 and 1. Without either, more than one item goes to
                // `restoreMultiple`. One item, or none, runs `MultiTypeAsyncTask` code 4 when a
                // context is available.
                if (lib3c_root.rootReady || lib3c_root.pseudoRoot) {
                    new BackupRestoreTask(fragment, items, fragment,
                            new BackupRestoreCallback(fragment, 0),
                            new BackupRestoreCallback(fragment, 1))
                            .executeUI();
                } else if (items.size() > 1) {
                    controller.restoreMultiple();
                } else if (context != null) {
                    // The context is only checked for null here and is not passed to the task.
                    new MultiTypeAsyncTask(4, controller).execute();
                }
            }
        } else if (id == R.id.button_market) {
            if (controller != null) {
                BackupFragment fragment = (BackupFragment) controller.fragment;
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                controller.clearSelection();
                // Only the first selected app's package opens a store page.
                String app = ((ArrayList<AppInfo2>) controller.apps).get(0).packageName;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The first attempt builds the URL from the `text_store_url` string plus the
                    // package name.
                    intent.setData(Uri.parse(fragment.getString(R.string.text_store_url) + app));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + app));
                        activity.startActivity(intent);
                    } catch (Exception ex) {
                        // If both intents throw, the error is logged and a generic failure toast
                        // is shown, provided the fragment view still has a context.
                        Log.e("app.am", "Failed to start market activity for " + app + ": " + ex.getMessage());
                        Context context = fragment.rootView.getContext();
                        if (context != null)
                            UiUtils.showToast(context, context.getString(R.string.text_op_failed));
                    }
                }
            }
        } else if (id == R.id.button_open_backup) {
            if (controller != null) {
                FragmentActivity activity = ((BackupFragment) controller.fragment).getActivity();
                List<AppInfo2> list = (ArrayList<AppInfo2>) controller.apps;
                // `packages` and `backups` are parallel arrays: index i in both refers to the same
                // `AppInfo2`, and the two arrays are the same length.
                String[] packages = new String[list.size()];
                for (int i = 0; i < packages.length; i++) {
                    AppInfo2 info = list.get(i);
                    packages[i] = info.packageName;
                }
                String[] backups = new String[list.size()];
                for (int i = 0; i < backups.length; i++) {
                    backups[i] = list.get(i).backupName;
                }
                BackupDialog bkpDialog = new BackupDialog(activity, packages, backups, false, 0);
                // Code 21 tells the adapter how to route the dialog's result back to the
                // controller.
                bkpDialog.callback = new CallbackAdapter(21, controller);
                bkpDialog.show();
            }
        } else if (id == R.id.button_delete) {
            if (controller != null) {
                FragmentActivity activity = ((BackupFragment) controller.fragment).getActivity();
                ArrayList<AppInfo2> items = (ArrayList<AppInfo2>) controller.apps;
                BackupDialog bkpDialog = new BackupDialog(activity,
                        items, R.string.text_deleting_x_backups);
                // A method reference to `showDeleteBackupDialog` on a new code-4 dispatcher serves
                // as the files-picked callback.
                bkpDialog.callback = new MultiDispatcher(4, controller)::showDeleteBackupDialog;
                bkpDialog.show();
            }
        } else if (id == R.id.button_settings) {
            if (controller != null) {
                ArrayList<AppInfo2> items = (ArrayList<AppInfo2>) controller.apps;
                // Copies the selection so that the settings dialog holds its own list, separate
                // from `controller.apps`; the selection is cleared only after the dialog is shown.
                ArrayList<AppInfo2> others = new ArrayList<>(items);

                FragmentActivity activity = ((BackupFragment) controller.fragment).getActivity();
                new BackupSettingsDialog(activity, others, false, null).show();
                controller.clearSelection();
            }
        } else if (id == R.id.button_create_cwm) {
            if (controller != null) {
                ArrayList<AppInfo2> items = (ArrayList<AppInfo2>) controller.apps;
                // The recovery flag is taken from the first item only, and an empty selection
                // yields false instead of failing on `get(0)`.
                boolean recovery = items.size() != 0 && items.get(0).hasRecovery;

                FragmentActivity activity = ((BackupFragment) controller.fragment).getActivity();
                new CreateRecoveryDialog(activity, items, recovery, null).show();
                controller.clearSelection();
            }
        } else if (id == R.id.button_protect) {
            if (controller != null) {
                FragmentActivity activity = ((BackupFragment) controller.fragment).getActivity();
                ArrayList<AppInfo2> items = (ArrayList<AppInfo2>) controller.apps;
                BackupDialog protect_dialog = new BackupDialog(activity,
                        items, R.string.text_protecting_x_backups);
                // Dispatcher code 8 (un)locks the picked backups (callback) and ends the pick
                // (protectCallback).
                protect_dialog.protectCallback = new Dispatcher2(8, controller, items);
                // One `Dispatcher2` instance fills both callback slots, so the cast requires it to
                // also be a `FilesPickedListener`.
                protect_dialog.callback = (FilesPickedListener) protect_dialog.protectCallback;
                protect_dialog.show();
            }
        } else if (id == R.id.button_move) {
            if (controller != null) {
                controller.clearSelection();
            }
        } else if (id == R.id.button_copy) {
            if (controller != null) {
                controller.clearSelection();
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only the backup button consumes a long press and dismisses the menu; any other id
        // returns false without dismissing, leaving the event to normal handling.
        int id = view.getId();
        if (id == R.id.button_backup) {
            dismiss();
            if (controller != null) {
                ArrayList<AppInfo2> others = new ArrayList<>();
                // Same filtering as the click path: only apps with a non-null `backupPath` are
                // passed to the dialog.
                ArrayList<AppInfo2> items = (ArrayList<AppInfo2>) controller.apps;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    AppInfo2 appInfo2 = items.get(i);
                    if (appInfo2.backupPath != null) {
                        others.add(appInfo2);
                    }
                }
                controller.clearSelection();
                // Unlike the click path, this passes true and `BackupCallback` code 1.
                new BackupSettingsDialog(((BackupFragment) controller.fragment).getActivity(), others, true,
                        new BackupCallback(controller, 1)
                ).show();
            }
            return true;
        }
        return false;
    }
}
