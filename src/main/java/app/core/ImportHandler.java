package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ccc71.am.R;

import java.util.ArrayList;

import c.ProcessActionTask;

/**
 * File picker dialog: lists the folder in source (its parent first, then folders, then the files
 * the filter accepts), opens a folder when one is tapped and hands the tapped file to the listener.
 * With dirsOnly, files are not listed and the OK button picks the folder shown.
 */
public final class ImportHandler extends BaseDialog implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final String titleText;
    public final boolean dirsOnly;
    public final boolean showDirs;
    public final FilesPickedListener listener;
    public final ArrayList<FileEntry> entries = new ArrayList<>();
    public FileEntry source;
    public FileEntryFilter filter;
    public TextView title;
    public SwipeRefreshLayout refresh;
    public GridView grid;
    /** The picked entries, handed to the listener by flush. */
    public FileEntry[] pending;

    public ImportHandler(Context context, String title, String path, boolean dirsOnly, FilesPickedListener listener) {
        super(context);
        this.titleText = title;
        this.dirsOnly = dirsOnly;
        this.showDirs = true;
        this.listener = listener;
        this.source = FileFactory.get(path);
    }

    /** Builds the views (done on create when not called first); the listing starts on create. */
    public void prepare() {
        setTitle(titleText);
        setContentView(R.layout.import_handler);
        title = findViewById(R.id.tv_title);
        refresh = findViewById(R.id.srl_refresh);
        refresh.setOnRefreshListener(this);
        grid = findViewById(R.id.gv_data);
        grid.setOnItemClickListener(this);
        Button ok = findViewById(R.id.button_ok);
        if (dirsOnly) {
            ok.setOnClickListener(v -> {
                pending = new FileEntry[]{source};
                flush(pending);
            });
        } else {
            ok.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (grid == null) {
            prepare();
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        entries.clear();
        findViewById(R.id.tv_error).setVisibility(View.GONE);
        refresh.setRefreshing(true);
        new ProcessActionTask(6, this).execute(new Void[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileEntry entry = entries.get(position);
        if (((FileBase) entry).isDirectory()) {
            source = entry;
            onRefresh();
        } else if (!dirsOnly) {
            pending = new FileEntry[]{entry};
            flush(pending);
        }
    }

    /** Closes the picker and hands the picked entries to the listener. */
    public void flush(FileEntry[] files) {
        pending = null;
        dismiss();
        if (files != null) {
            listener.onFilesPicked(files);
        }
    }
}
