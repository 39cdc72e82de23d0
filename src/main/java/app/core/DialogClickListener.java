package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import ccc71.am.R;

import lib3c.app.app_manager.activities.manage_tags_dialog;
import lib3c.ui.widgets.lib3c_seek_value_bar;

/**
 * A dialog button or list pick, by kind: 0 just closes the dialog, 1 opens the folder a
 * configuration was saved to, 2 applies the number typed for a seek value bar, 3 hands on the
 * picked favourite, 4 the picked network, 5 asks for access to a folder, 6 adds the typed tag to
 * the apps of the tags dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, EnabledCallback {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogClickListener(int kind) {
        this(kind, null, null, null);
    }

    public DialogClickListener(Activity activity, String saveDir) {
        this(1, activity, saveDir, null);
    }

    public DialogClickListener(String folder, Activity activity) {
        this(5, activity, folder, null);
    }

    public DialogClickListener(LoadTask task, FavsAdapter adapter, ItemPickListener listener) {
        this(3, task, adapter, listener);
    }

    public DialogClickListener(int kind, Object first, Object second) {
        this(kind, first, second, null);
    }

    private DialogClickListener(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2: {
                lib3c_seek_value_bar bar = (lib3c_seek_value_bar) first;
                int value;
                try {
                    value = Integer.parseInt(((EditText) second).getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                bar.applyValue(Math.max(bar.minValue, Math.min(bar.maxValue, value)));
                break;
            }
            case 3: {
                // Row 0 is the "new favourite" row, which handles its own buttons.
                FavsAdapter adapter = (FavsAdapter) second;
                if (which > 0) {
                    ((ItemPickListener) third).onItemPicked(adapter.getItem(which));
                    dialog.dismiss();
                }
                break;
            }
            case 4: {
                // Row 0 is the "new network" row; network rows map to the profiles one lower.
                NamesHolder nets = (NamesHolder) ((LoadTask) first).data;
                if (which > 0) {
                    ((ItemPickListener) second).onItemPicked(((ConnectionProfile[]) nets.owner)[which - 1]);
                    dialog.dismiss();
                }
                break;
            }
            case 6: {
                manage_tags_dialog tagsDialog = (manage_tags_dialog) first;
                String tag = ((EditText) second).getText().toString().trim();
                if (tag.length() != 0) {
                    new StartupTask(16, tagsDialog, tag).execute();
                }
                break;
            }
            default:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onEnabledChanged(boolean confirmed) {
        if (!confirmed) return;
        Activity activity = (Activity) first;
        String folder = (String) second;
        if (kind == 1) {
            AppUtils.openExplorer(activity, FileFactory.get(folder), null);
        } else {
            PermissionHelper.requestAccess(activity, R.string.text_no_access, folder);
        }
    }
}
