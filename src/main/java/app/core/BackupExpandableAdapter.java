/*
 * Backs an expandable list in which each group is a key of the labels map and each child is one
 * backup of that group, shown by label and path. The groups are the label keys, sorted once in the
 * constructor, and every position indexes into that array. The labels and paths maps must
 * therefore hold parallel lists under each key. The selected list of backup paths is the only
 * changing state: checkboxes add or remove paths through onCheckedChanged, which calls
 * notifyDataSetChanged so group counts and check states redraw. Tapping a row toggles its checkbox
 * and goes through the same listener.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import lib3c.ui.widgets.lib3c_check_box;

public final class BackupExpandableAdapter extends BaseExpandableAdapter implements CompoundButton.OnCheckedChangeListener {
    public final HashMap labels;
    public final HashMap paths;
    /**
     * A sorted snapshot of the label keys taken at construction, so keys added to labels later
     * never appear as groups.
     */
    public final String[] groups;
    public final FragmentActivity activity;
    /**
     * Paths of the backups chosen for import; onCheckedChanged keeps duplicates out.
     */
    public final ArrayList selected = new ArrayList();

    public BackupExpandableAdapter(FragmentActivity activity, HashMap labels, HashMap paths) {
        super(activity, true);
        this.paths = paths;
        this.labels = labels;
        this.activity = activity;
        this.groups = (String[]) labels.keySet().toArray(new String[0]);
        Arrays.sort(this.groups);
    }

    @Override
    public final View createChildView(int groupPosition, int childPosition, View view, ViewGroup viewGroup) {
        String str;
        String str2;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.at_select_backup_exp_item, viewGroup, false);
            // The click listener is attached only when the row is inflated, because recycled rows
            // already carry it.
            view.setOnClickListener(this);
        }
        HashMap hashMap = this.labels;
        String[] groups = this.groups;
        str = (String) ((ArrayList) hashMap.get(groups[groupPosition])).get(childPosition);
        // The path is read at the same index as the label, so the two lists must line up. The path
        // is both the display text and the key stored in selected.
        str2 = (String) ((ArrayList) this.paths.get(groups[groupPosition])).get(childPosition);
        TextView textView = (TextView) view.findViewById(R.id.tv_version);
        textView.setText(str);
        textView.setTextSize(Prefs.getTextSize());
        TextView textView2 = (TextView) view.findViewById(R.id.tv_path);
        // Example: "backup/x.properties" is displayed as "backup/x".
        textView2.setText(str2.replace(".properties", ""));
        textView2.setTextSize(Prefs.getTextSize() * 0.7f);
        lib3c_check_box checkBox = (lib3c_check_box) view.findViewById(R.id.cb_backup);
        checkBox.setTag(str2);
        // The listener is detached while the stored state is applied; otherwise setChecked would
        // fire onCheckedChanged and rewrite selected during binding.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(this.selected.contains(str2));
        checkBox.setOnCheckedChangeListener(this);
        view.setTag(str2);
        return view;
    }

    @Override
    public final View createGroupView(int groupPosition, View view, ViewGroup viewGroup) {
        int selectedCount;
        FragmentActivity activity;
        ArrayList arrayList;
        String group;
        TextView textView;
        TextView textView2;
        lib3c_check_box checkBox;
        String str;
        selectedCount = 0;
        activity = this.activity;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.at_select_backup_exp_parent, viewGroup, false);
        }
        group = this.groups[groupPosition];
        textView = (TextView) view.findViewById(R.id.tv_version);
        textView.setText(group);
        textView.setTextSize(Prefs.getTextSize());
        arrayList = (ArrayList) this.paths.get(group);
        // A group without a path list counts 0 of 0 and is shown checked, because the loop below
        // finds no unselected path.
        if (arrayList != null) {
            Iterator pathIterator = arrayList.iterator();
            selectedCount = 0;
            while (pathIterator.hasNext()) {
                str = (String) pathIterator.next();
                if (this.selected.contains(str)) {
                    selectedCount++;
                }
            }
        } else {
            arrayList = new ArrayList();
        }
        textView2 = (TextView) view.findViewById(R.id.tv_path);
        // Example: with 2 of a group's 5 paths in selected, the summary string receives 2 and 5.
        textView2.setText(activity.getString(R.string.text_importing_x_backups, new Object[]{Integer.valueOf(selectedCount), Integer.valueOf(arrayList.size())}));
        textView2.setTextSize(Prefs.getTextSize() * 0.7f);
        checkBox = (lib3c_check_box) view.findViewById(R.id.cb_backup);
        // Tagging the group checkbox with the whole path list tells onCheckedChanged to select or
        // clear every backup in the group.
        checkBox.setTag(arrayList);
        checkBox.setOnCheckedChangeListener(null);
        // the group is checked only when every backup in it is selected
        boolean allSelected = true;
        // Example: for paths [a, b] and selected [a], a finds a match and continues, while b finds
        // none, so allSelected becomes false.
        Iterator groupIterator = arrayList.iterator();
        nextPath:
        while (groupIterator.hasNext()) {
            str = (String) groupIterator.next();
            Iterator selectedIterator = this.selected.iterator();
            while (selectedIterator.hasNext()) {
                if (((String) selectedIterator.next()).equals(str)) {
                    continue nextPath;
                }
            }
            allSelected = false;
            break;
        }
        checkBox.setChecked(allSelected);
        checkBox.setOnCheckedChangeListener(this);
        view.setTag(group);
        return view;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        String[] groups = this.groups;
        // Returns the child's label, not its path, and null when the group key has no label list.
        ArrayList arrayList = (ArrayList) this.labels.get(groups[groupPosition]);
        if (arrayList != null) {
            return arrayList.get(childPosition);
        }
        return null;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, so the same id repeats across groups.
        return (long) childPosition;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        ArrayList arrayList = (ArrayList) this.labels.get(this.groups[groupPosition]);
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.groups[groupPosition];
    }

    @Override
    public final int getGroupCount() {
        return this.groups.length;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Iterator it;
        // The tag sets the scope of the change: a String is one backup path, and an ArrayList is a
        // whole group.
        Object tag = compoundButton.getTag();
        if (tag instanceof String) {
            String str = (String) tag;
            if (z) {
                // The contains check stops a path from being added twice when a child and its
                // group both fire.
                if (!this.selected.contains(str)) {
                    this.selected.add(str);
                }
            } else {
                this.selected.remove(str);
            }
        } else {
            if (tag instanceof ArrayList) {
                it = ((ArrayList) tag).iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (next instanceof String) {
                        if (z) {
                            if (!this.selected.contains(next)) {
                                this.selected.add((String) next);
                            }
                        } else {
                            this.selected.remove(next);
                        }
                    }
                }
            }
        }
        // A redraw updates group counts and group check states for the new selection.
        notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        lib3c_check_box checkBox;
        // The click may come from the row holding the checkbox or from a view inside it, so the
        // parent is searched as a fallback.
        checkBox = (lib3c_check_box) view.findViewById(R.id.cb_backup);
        if (checkBox == null) {
            View parent = (View) view.getParent();
            if (parent != null) {
                checkBox = (lib3c_check_box) parent.findViewById(R.id.cb_backup);
            }
        }
        if (checkBox != null) {
            // Toggling fires onCheckedChanged, which updates selected.
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
