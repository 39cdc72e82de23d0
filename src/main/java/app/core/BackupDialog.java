package app.core;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ccc71.am.R;

import java.util.ArrayList;

/**
 * Lists the backups (version folders in every backup location) of some packages. backups[i], when
 * set, limits package i to that one backup. In single mode a tap picks one backup; in multiple mode
 * every backup starts checked and OK picks the checked ones. The picked backups go to callback
 * (or, with no callback, the first one is opened); closing without a pick hands callback an empty
 * array. protectCallback and restoreListener are told whether the dialog ended with a pick.
 */
public final class BackupDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    public FilesPickedListener callback;
    public EnabledCallback protectCallback;
    public EnabledCallback restoreListener;
    public final String[] packages;
    public final String[] backups;
    public final boolean multiple;
    public final int msgRes;
    public final ArrayList<FileEntry> entries = new ArrayList<>();
    public ListView list;
    public boolean picked = false;

    public BackupDialog(Activity activity, String[] packages, String[] backups, boolean multiple, int titleRes) {
        super(activity);
        this.packages = packages;
        this.backups = backups;
        this.multiple = multiple;
        this.msgRes = titleRes;
        setup();
    }

    public BackupDialog(Activity activity, ArrayList<AppInfo2> apps, int msgRes) {
        super(activity);
        int n = apps.size();
        this.packages = new String[n];
        this.backups = new String[n];
        for (int i = 0; i < n; i++) {
            this.packages[i] = apps.get(i).packageName;
            this.backups[i] = apps.get(i).backupName;
        }
        this.multiple = true;
        this.msgRes = msgRes;
        setup();
    }

    private void setup() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.at_backup_dialog);
        list = findViewById(R.id.lv_backups);
        list.setChoiceMode(multiple ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_NONE);
        list.setOnItemClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        View ok = findViewById(R.id.button_ok);
        ok.setOnClickListener(this);
        ok.setVisibility(multiple ? View.VISIBLE : View.GONE);
        setText();
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object... params) {
                ArrayList<FileEntry> found = new ArrayList<>();
                for (String folder : Prefs.getBackupFolders()) {
                    for (int i = 0; i < packages.length; i++) {
                        FileBase pkgDir = FileUtils.getChild(folder, packages[i]);
                        if (backups != null && backups[i] != null) {
                            FileBase backup = FileUtils.getChild(pkgDir, backups[i]);
                            if (backup.exists()) {
                                found.add(backup);
                            }
                        } else if (pkgDir.exists()) {
                            FileEntry[] versions = pkgDir.listFiles();
                            if (versions != null) {
                                for (FileEntry version : versions) {
                                    if (version.isDirectory()) {
                                        found.add(version);
                                    }
                                }
                            }
                        }
                    }
                }
                return found;
            }

            @Override
            public void onPostExecute(Object result) {
                entries.addAll((ArrayList<FileEntry>) result);
                ArrayList<String> names = new ArrayList<>();
                for (FileEntry entry : entries) {
                    names.add(entry.getParent() != null ? entry.getParent().getName() + " / " + entry.getName() : entry.getName());
                }
                list.setAdapter(new ArrayAdapter<>(getContext(), multiple ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
                for (int i = 0; multiple && i < names.size(); i++) {
                    list.setItemChecked(i, true);
                }
                setText();
            }
        }.execute();
    }

    private void setText() {
        TextView text = findViewById(R.id.text);
        text.setText(msgRes == 0 ? getContext().getString(R.string.text_backups)
                : getContext().getString(msgRes, entries.size()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!multiple) {
            pick(new FileEntry[]{entries.get(position)});
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_ok) {
            ArrayList<FileEntry> checked = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                if (list.isItemChecked(i)) {
                    checked.add(entries.get(i));
                }
            }
            pick(checked.toArray(new FileEntry[0]));
        } else {
            dismiss();
        }
    }

    private void pick(FileEntry[] files) {
        picked = true;
        dismiss();
        if (callback != null) {
            callback.onFilesPicked(files);
        } else if (files.length > 0) {
            AppUtils.openExplorer(activity, files[0], null);
        }
        done(true);
    }

    /** Closing without a pick (cancel, back) reports an empty pick. */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!picked) {
            picked = true;
            if (callback != null) {
                callback.onFilesPicked(new FileEntry[0]);
            }
            done(false);
        }
    }

    private void done(boolean ok) {
        if (protectCallback != null) {
            protectCallback.onEnabledChanged(ok);
        }
        if (restoreListener != null) {
            restoreListener.onEnabledChanged(ok);
        }
    }
}
