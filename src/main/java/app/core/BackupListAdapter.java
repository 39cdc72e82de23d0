/*
 * Adapter for a list of backup entries, each row showing a label derived from the entry name and a
 * check box. Checked entries are kept in the caller-supplied selected list, so the selection
 * outlives view recycling and is shared with the caller. getView wraps each row from buildTestView
 * in a container tagged with the list, the position and the id. Clicking flips the row's check
 * box, which updates selected through onCheckedChanged, and also forwards the click to
 * itemClickListener as an item click.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.Date;

import lib3c.ui.widgets.lib3c_check_box;

public final class BackupListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Indexed by list position, so it must be at least as long as backups. It only drives the
     * image's visibility.
     */
    public final boolean[] checked;
    public final FileEntry[] backups;
    /**
     * Holds FileEntry objects. Membership is tested with contains, so it relies on FileEntry
     * equality.
     */
    public final ArrayList selected;
    public final Context context;
    public AdapterView.OnItemClickListener itemClickListener;

    public BackupListAdapter(final Context context, final FileEntry[] items, final boolean[] states, final ArrayList selected) {
        this.backups = items;
        this.checked = states;
        this.context = context;
        this.selected = selected;
    }

    /**
     * Names of the form "A_B" are shown as B, with dashes turned into colons, followed by A; for
     * example, "x_1-2" becomes "1:2 x". Any other name is parsed as a long time value, and a name
     * that does not parse shows the time 0.
     */
    public final View buildTestView(final int position, View convertView, final ViewGroup root) {
        final FileEntry backup = this.backups[position];

        final String[] parts = backup.getName().split("_");
        String display;
        if (parts.length == 2) {
            display = parts[1].replaceAll("-", ":") + " " + parts[0];
        }
        else {
            final Date d = new Date(AndroidUtils.parseLongOrDefault(backup.getName(), 0L));
            display = SizeFormatter.formatDate(this.context, d);
        }

        View itemLayout;
        // Only newly inflated rows get the click listener; recycled rows already have it.
        if (convertView == null) {
            final LayoutInflater li = LayoutInflater.from(this.context);
            itemLayout = li.inflate(R.layout.at_select_backup_data_exp_item, root, false);
            itemLayout.setOnClickListener(this);
        }
        else {
            itemLayout = convertView;
        }

        final TextView data_exp_item = (TextView) itemLayout.findViewById(R.id.tv_path);
        data_exp_item.setText(display);
        data_exp_item.setTextSize(Prefs.getFontScale() * 0.7f);

        final lib3c_check_box cb = (lib3c_check_box) itemLayout.findViewById(R.id.cb_backup);
        cb.setTag(backup);
        // The listener is detached while the saved state is restored. Otherwise setChecked would
        // fire onCheckedChanged, changing selected and calling notifyDataSetChanged in the middle
        // of binding.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(this.selected.contains(backup));
        cb.setOnCheckedChangeListener(this);

        final AppCompatImageView img = (AppCompatImageView) itemLayout.findViewById(R.id.img);
        if (this.checked[position]) {
            img.setVisibility(View.VISIBLE);
        }
        else {
            img.setVisibility(View.GONE);
        }
        return itemLayout;
    }

    /**
     * The view must carry the tag_list_item array that getView sets. Its parent chain is walked up
     * to the nearest ListView; if there is none, null is passed as the list. The view's parent is
     * reported as the clicked item.
     */
    public final void dispatchItemClick(final View view) {
        if (this.itemClickListener != null) {
            final Object[] tags = (Object[]) view.getTag(R.id.tag_list_item);
            View parent = (View) tags[0];
            final int position = (Integer) tags[1];
            final long id = (Long) tags[2];
            // walk up to the enclosing list view
            while (parent != null && !(parent instanceof ListView)) {
                parent = (View) parent.getParent();
            }
            final AdapterView list = (AdapterView) parent;
            this.itemClickListener.onItemClick(list, (View) view.getParent(), position, id);
        }
    }

    @Override
    public final int getCount() {
        return this.backups.length;
    }

    @Override
    public final Object getItem(final int position) {
        return this.backups[position];
    }

    @Override
    public final long getItemId(final int position) {
        return (long) position;
    }

    /**
     * The container holds at most one row. A recycled container has its row rebound in place, and
     * a new one gets a freshly built row added. Padding is set only on inflation.
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.at_list_child, parent, false);
            view.setPadding(5, 2, 5, 2);
        }
        else {
            view = convertView;
        }
        final ViewGroup content = (ViewGroup) view.findViewById(R.id.child_content);
        content.setOnClickListener(this);
        // This tag lets dispatchItemClick rebuild the onItemClick arguments; the id is simply the
        // position.
        content.setTag(R.id.tag_list_item, new Object[]{parent, position, (long) position});
        content.setOnTouchListener(this);
        if (content.getChildCount() == 1) {
            this.buildTestView(position, content.getChildAt(0), content);
        }
        else {
            content.addView(this.buildTestView(position, null, content));
        }
        view.setTag(content.getChildAt(0).getTag());
        final View sep = view.findViewById(R.id.sep);
        // The separator is hidden above the first row only.
        if (position == 0) {
            sep.setVisibility(View.GONE);
        }
        else {
            sep.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        final Object tag = compoundButton.getTag();
        if (tag instanceof FileEntry) {
            final FileEntry backup = (FileEntry) tag;
            final ArrayList selected = this.selected;
            if (isChecked) {
                selected.add(backup);
            }
            else {
                selected.remove(backup);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        lib3c_check_box cb = (lib3c_check_box) v.findViewById(R.id.cb_backup);
        if (cb == null) {
            v = (View) v.getParent();
            if (v != null) {
                cb = (lib3c_check_box) v.findViewById(R.id.cb_backup);
            }
        }
        if (cb != null) {
            cb.setChecked(!cb.isChecked());
        }
        if (v != null && v.getTag(R.id.tag_list_item) == null && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        this.dispatchItemClick(v);
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        return false;
    }
}
