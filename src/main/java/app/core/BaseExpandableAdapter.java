package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable adapter whose subclasses build their rows in createGroupView and createChildView.
 * With clickableChildren set, every child row sends its clicks to onClick, which hands them to
 * childClickListener (set by lib3c_expandable_list_view). A group view wired to onClick toggles
 * its group when headerClickEnabled is set.
 */
public abstract class BaseExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    public final boolean clickableChildren;
    public boolean headerClickEnabled;
    public ExpandableListView.OnChildClickListener childClickListener;

    public BaseExpandableAdapter(Context context, boolean clickableChildren) {
        this.clickableChildren = clickableChildren;
    }

    public abstract View createGroupView(int group, View convertView, ViewGroup parent);

    public abstract View createChildView(int group, int child, View convertView, ViewGroup parent);

    @Override
    public View getGroupView(int group, boolean isExpanded, View convertView, ViewGroup parent) {
        return createGroupView(group, convertView, parent);
    }

    @Override
    public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = createChildView(group, child, convertView, parent);
        if (clickableChildren) {
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }

    @Override
    public void onClick(View view) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof ExpandableListView)) return;
        ExpandableListView list = (ExpandableListView) parent;
        int flatPosition = list.getPositionForView(view);
        if (flatPosition == ExpandableListView.INVALID_POSITION) return;
        long packed = list.getExpandableListPosition(flatPosition);
        int group = ExpandableListView.getPackedPositionGroup(packed);
        int type = ExpandableListView.getPackedPositionType(packed);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int child = ExpandableListView.getPackedPositionChild(packed);
            if (childClickListener != null) {
                childClickListener.onChildClick(list, view, group, child, getChildId(group, child));
            }
        } else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP && headerClickEnabled) {
            if (list.isGroupExpanded(group)) {
                list.collapseGroup(group);
            } else {
                list.expandGroup(group);
            }
        }
    }
}
