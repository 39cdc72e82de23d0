package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The backup folders of a set of packages, as SettingsLoadTask finds them: each shown folder
 * (visibleRoots: protected ones, or all when restores are not shown) lists its data backups
 * (childrenByRoot) as children. Protection flags are kept per package and per folder.
 */
public final class BackupFolderAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final boolean showRestore;
    public final ArrayList<FileEntry> visibleRoots = new ArrayList<>();
    public final HashMap<String, FileEntry[]> rootsByPath = new HashMap<>();
    public final HashMap<String, boolean[]> protectionByPath = new HashMap<>();
    public final HashMap<FileEntry, FileEntry[]> childrenByRoot = new HashMap<>();
    public final HashMap<FileEntry, boolean[]> childProtection = new HashMap<>();
    public final ArrayList<FileEntry> protectedChildren = new ArrayList<>();

    public BackupFolderAdapter(Context context, boolean showRestore) {
        this.context = context;
        this.showRestore = showRestore;
    }

    @Override
    public int getGroupCount() {
        return visibleRoots.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        FileEntry[] children = childrenByRoot.get(visibleRoots.get(groupPosition));
        return children != null ? children.length : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return visibleRoots.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByRoot.get(visibleRoots.get(groupPosition))[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FileEntry root = visibleRoots.get(groupPosition);
        return row(convertView, root.getParent().getName() + " " + root.getName());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FileEntry child = (FileEntry) getChild(groupPosition, childPosition);
        long time = AssetCopier.parseLongOrDefault(child.getName(), 0L);
        String text = time != 0 ? SizeFormatter.formatDate(context, new Date(time)) : child.getName();
        return row(convertView, protectedChildren.contains(child) ? "\u2022 " + text : text);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(View convertView, String text) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(text);
        view.setTextSize(Prefs.getTextSize());
        return view;
    }
}
