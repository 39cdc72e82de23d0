/*
 * Makes an ExpandableListView with no dividers or group indicator. It keeps the child-click
 * listener copied into a BaseExpandableAdapter whether the adapter or the listener is set first,
 * and also registers the listener on the list itself.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.core.BaseExpandableAdapter;

public class lib3c_expandable_list_view extends ExpandableListView {
    public OnChildClickListener childClickListener;

    public lib3c_expandable_list_view(Context context) {
        this(context, null);
    }

    public lib3c_expandable_list_view(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Dividers, the group indicator and its bounds are all cleared.
        setDivider(null);
        setChildDivider(null);
        setGroupIndicator(null);
        setIndicatorBounds(0, 0);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseExpandableAdapter) {
            BaseExpandableAdapter newAdapter = (BaseExpandableAdapter) adapter;
            // Only a non-null stored listener is copied, so an adapter keeps its own listener when
            // none was set on the list.
            if (childClickListener != null)
                newAdapter.childClickListener = childClickListener;
        }
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.childClickListener = onChildClickListener;
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // BaseExpandableAdapter dispatches the clicks of rows it makes clickable itself; other rows
        // (and other adapters) use the list's own listener.
        if (adapter instanceof BaseExpandableAdapter) {
            ((BaseExpandableAdapter)adapter).childClickListener = onChildClickListener;
        }
        // The listener is also registered on the list for rows the adapter does not dispatch.
        super.setOnChildClickListener(onChildClickListener);
    }

    @Override
    public final void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        super.attachLayoutAnimationParameters(child, params, index, count);
    }
}
