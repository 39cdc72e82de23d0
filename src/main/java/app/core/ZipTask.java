package app.core;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Zips a FileSelection into its target in the background: the entries of the selection's source
 * zip (when there is one) come first, then the selected entries. The selection's listener is told
 * the result.
 */
public final class ZipTask extends BackgroundTask {
    public final Context context;
    public final String title;
    public final FileSelection selection;
    public boolean success;

    public ZipTask(Activity activity, String title, Context owner, FileSelection selection) {
        this.context = owner != null ? owner.getApplicationContext() : activity.getApplicationContext();
        this.title = title;
        this.selection = selection;
    }

    @Override
    public final void onPreExecute() {
        UiUtils.showToast(context, title);
    }

    @Override
    public final Object doInBackground(Object... params) {
        FileEntry source = (FileEntry) selection.source;
        if (source != null && source.exists()) {
            FileEntry[] content = FileFactory.get("zip://" + source.getPath() + "/").listFiles(null);
            if (content != null) {
                ArrayList<EntryName> entries = (ArrayList<EntryName>) selection.entries;
                for (int i = content.length - 1; i >= 0; i--) {
                    entries.add(0, new EntryName(content[i], content[i].getName()));
                }
            }
        }
        success = AppManagerState.createZip(context, selection, this);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (selection.listener instanceof BackupCreatedListener) {
            ((BackupCreatedListener) selection.listener).onBackupCreated(success && !isCancelled(), selection);
        }
    }
}
