package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import lib3c.ui.widgets.lib3c_check_box;

/**
 * Grid of tag check boxes. A state is 1 for checked, -1 for indeterminate (excluded in a filter,
 * on some of the packages in the tags dialog) and 0 for unchecked.
 */
public class FilterAdapter extends BaseAdapter implements CheckBoxListener {
	public final Context context;
	public final ArrayList<String> tags;
	/** The states as the user leaves them; the same map under all its names. */
	public final HashMap<String, Integer> states;
	public final HashMap<String, Integer> selections;
	public final HashMap<String, Integer> tagStates;
	/** The states given at creation. */
	public final HashMap<String, Integer> originals;
	/** When set, a checked box can go on to the indeterminate (excluded) state. */
	public boolean editable;
	public CheckBoxListener owner;
	public CheckBoxListener listener;

	public FilterAdapter(Context context, ArrayList<String> tags, HashMap<String, Integer> states) {
		this.context = context;
		this.tags = tags;
		this.states = states;
		this.selections = states;
		this.tagStates = states;
		this.originals = new HashMap<>(states);
	}

	public void clearSelection() {
		for (String tag : tags) states.put(tag, 0);
		notifyDataSetChanged();
	}

	public void clearSelections() {
		clearSelection();
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		lib3c_check_box cb = view instanceof lib3c_check_box ? (lib3c_check_box) view : new lib3c_check_box(context);
		String tag = tags.get(position);
		cb.setOnStateChangedListener(null);
		cb.setTag(tag);
		cb.setText(tag);
		Integer state = states.get(tag);
		if (state != null && state == -1) cb.setIndeterminate(true);
		else cb.setChecked(state != null && state == 1);
		cb.setAllowIndeterminate(editable);
		cb.setOnStateChangedListener(this);
		return cb;
	}

	@Override
	public void onCheckedChanged2(lib3c_check_box checkbox, Boolean old) {
		Boolean state = checkbox.getState();
		states.put((String) checkbox.getTag(), state == null ? -1 : state ? 1 : 0);
		if (owner != null) owner.onCheckedChanged2(checkbox, state);
		if (listener != null) listener.onCheckedChanged2(checkbox, state);
	}
}
