/*
 * Runs a backup import as a background task. doInBackground scans the archive's entries and gives
 * back this task's reference to the cached archive. It then publishes one progress update and
 * extracts the archive only when both marker entries were seen. The UI callbacks read the fields
 * doInBackground set (fileName, hasIcon, hasInfo, succeeded) to pick a toast, and onPostExecute
 * then asks the fragment to reload its list unless the activity is finishing. Every step reaches
 * the fragment by casting owner.client to BackupTaskHolder and its value to BackupFragment.
 */
package app.core;

import android.content.Context;

import ccc71.am.R;

import java.util.ArrayList;

/**
 * Imports a backup archive in the background. It checks the archive for icon.png and info.txt and
 * extracts it through the temp path into the backups folder only when both exist. Progress and
 * the outcome are reported as toasts on the UI thread.
 */
public final class ImportBackupTask extends BackgroundTask
{
	/**
	 * owner.client must hold a BackupTaskHolder whose value is a BackupFragment, or the casts in
	 * the UI callbacks and the extraction call throw ClassCastException.
	 */
	public final ScriptPickerListener owner;
	public final String path;
	/**
	 * Set at the start of doInBackground, before publishProgress, so both the progress toast and
	 * the result toast can show it.
	 */
	public String fileName;
	/**
	 * Each flag is set only by an entry whose name matches exactly. Both must be true for
	 * extraction to run, and together they choose between the two failure toasts.
	 */
	public boolean hasInfo;
	public boolean hasIcon;
    /**
     * Stays false when a marker is missing or extraction fails; onPostExecute tests it first.
     */
    public boolean succeeded;

    /**
     * apkFile is kept as path, the archive that is both scanned and extracted.
     */
    public ImportBackupTask(ScriptPickerListener owner, String apkFile) {
        this.owner = owner;
        path = apkFile;
    }

    @Override
    public final Object doInBackground(Object... params) {
		final String tmp = Prefs.getTempPath();
        fileName = FileFactory.get(path).getName();

        // figure out if we have info/icon in the archive
		Archive file = ArchiveCache.open(path);
        ArrayList<ArchiveEntry> files = file.getEntries();
        // A null entry list leaves both flags false, so nothing is extracted and the generic
        // failure toast follows.
        if (files != null) {
            for (int i = 0, size = files.size(); i < size; i++) {
				ArchiveEntry file2 = files.get(i);
				String filePath = file2.getName();
                // Names are compared whole, so an entry such as "images/icon.png" sets nothing.
                if (filePath.equals("icon.png")) {
                    hasIcon = true;
                } else if (filePath.equals("info.txt")) {
                    hasInfo = true;
                }
            }
        }

		// release the cached archive, closing it once no longer referenced
		synchronized(ArchiveCache.referenceCounts) {
			// archives and referenceCounts are parallel lists, so every remove is done on both at
			// the same index.
			for (int i = 0; i < ArchiveCache.archives.size(); i++) {
				Archive cachedFile = ArchiveCache.archives.get(i);
				if (cachedFile != null) {
					if (cachedFile.equals(file)) {
						// Example: a count of 2 becomes 1 and is stored back; a count of 1 becomes
						// 0, so the archive leaves both lists and is closed.
						int references = ArchiveCache.referenceCounts.get(i);
						references--;
						if (references == 0) {
							ArchiveCache.archives.remove(i);
							ArchiveCache.referenceCounts.remove(i);
							file.close();
						} else {
							ArchiveCache.referenceCounts.set(i, references);
						}
						// Only the first matching entry is released.
						break;
					}
				} else {
					// A null slot is purged from both lists, and i-- keeps the loop on the element
					// that shifted into this index.
					ArchiveCache.archives.remove(i);
					ArchiveCache.referenceCounts.remove(i);
					i--;
				}
			}
		}
		// Fires onProgressUpdate once, after the scan and before any extraction.
		publishProgress();

        // now extract if it all makes sense
        if (hasInfo && hasIcon) {
			// The result of the extraction from path through tmp is kept in succeeded for
			// onPostExecute.
			succeeded = DocumentUtils.extractBackup(((BackupFragment) ((BackupTaskHolder) owner.client).value).getSafeContext(), path, tmp);
        }
        return null;
    }

    @Override
    public final void onProgressUpdate(Object... values) {
        BackupTaskHolder holder = (BackupTaskHolder) owner.client;
        BackupFragment fragment = (BackupFragment) holder.value;
        Context context = fragment.getContext();
        // A fragment that is not attached has no context, so the toast is skipped instead of
        // failing.
        if (context != null) {
            String message = context.getString(R.string.text_importing_file) + " " + fileName;
            ToastUtils.show(context, message);
        }
    }

    /**
     * Picks one of three toasts: imported, markers found but extraction failed, or markers
     * missing. The last also covers a null entry list.
     */
    @Override
    public final void onPostExecute(Object result) {
		// done importing backup
		BackupTaskHolder holder = (BackupTaskHolder) owner.client;
		// When the activity is finishing, both the toast and the reload are skipped.
		if (((BackupFragment) holder.value).isActivityFinishing()) return;
		if (succeeded) {
			BackupFragment fragment = (BackupFragment) holder.value;
			String message = ((BackupFragment) holder.value).getString(R.string.text_imported_file) + " " + fileName;
			Context context = fragment.getContext();
			if (context != null) {
				ToastUtils.show(context, message);
			}
		}
        else if (hasInfo && hasIcon) {
            BackupFragment fragment = (BackupFragment) holder.value;
            String message = ((BackupFragment) holder.value).getString(R.string.text_failed_import_file) + " " + fileName;
            Context context = fragment.getContext();
            if (context != null) {
                ToastUtils.show(context, message);
            }
        }
        else {
            // Reached when icon.png or info.txt was missing, so no extraction was attempted.
            Context context = ((BackupFragment) holder.value).getContext();
            if (context != null) {
                ToastUtils.show(context, context.getString(R.string.text_failed_import_backup));
            }
        }
		((BackupFragment) holder.value).loadApps(
				true, false, false,
				null);
    }
}
