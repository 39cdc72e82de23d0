package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import ccc71.am.R;

import lib3c.ui.progress.lib3c_progress_service;

/**
 * Moves files and folders into a destination folder (copy, then delete the source), listed in the
 * progress service, which keeps the app in the foreground while it runs.
 */
public final class MoveFilesTask extends ProgressTask {
    public final Context context;
    public final ArrayList files;
    public final FileBase destination;

    public MoveFilesTask(Activity activity, String title, ArrayList files, FileBase destination) {
        this.context = activity.getApplicationContext();
        this.title = title;
        this.files = files;
        this.destination = destination;
        this.icon = R.drawable.shortcut_backups;
        this.cancellable = true;
        this.max = files.size();
    }

    @Override
    public void onPreExecute() {
        running = true;
        synchronized (lib3c_progress_service.tasks) {
            lib3c_progress_service.tasks.add(this);
        }
        AssetCopier.startServiceSafely(context, new Intent(context, lib3c_progress_service.class), false);
    }

    @Override
    public Object doInBackground(Object... params) {
        int failed = 0;
        for (int i = 0; i < files.size() && !isCancelled(); i++) {
            FileEntry source = (FileEntry) files.get(i);
            message = source.getName();
            progress = i;
            percent = max == 0 ? 0 : i * 100 / max;
            lib3c_progress_service.sendUpdate(this);
            if (!move(source, FileUtils.getChild(destination, source.getName()))) failed++;
        }
        progress = files.size();
        return failed;
    }

    private boolean move(FileEntry source, FileEntry target) {
        try {
            if (source.isDirectory()) {
                target.mkdirs(true);
                FileEntry[] children = source.listFiles();
                boolean ok = true;
                if (children != null) {
                    for (FileEntry child : children) {
                        if (isCancelled()) return false;
                        ok &= move(child, FileUtils.getChild(target, child.getName()));
                    }
                }
                return ok && source.delete();
            }
            try (InputStream in = source.openInputStream(); OutputStream out = target.openOutputStream()) {
                if (in == null || out == null) return false;
                byte[] buffer = new byte[65536];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            return target.length() == source.length() && source.delete();
        } catch (Exception e) {
            Log.e("3c.files", "Failed to move " + source.getPath(), e);
            return false;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        running = false;
        new lib3c_progress_service().removeTask(context, hashCode());
        Integer failed = (Integer) result;
        if (failed != null && failed != 0) {
            ToastUtils.show(context, title + ": " + failed + " " + context.getString(R.string.text_op_failed));
        }
    }

    @Override
    public void onCancelled() {
        running = false;
        new lib3c_progress_service().removeTask(context, hashCode());
    }
}
