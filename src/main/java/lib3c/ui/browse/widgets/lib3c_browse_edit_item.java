/*
 * Browse row that adds edit and delete buttons after the icon and file name of lib3c_browse_item.
 * Each button gets a fixed id and this row as its click listener, so onClick can route a press to
 * the matching listener. The icon on each button comes from the action-icon and light-icon
 * preferences.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.OnCheckListener;
import app.core.OnDeleteItemListener;
import app.core.OnEditItemListener;
import app.core.Prefs;

import ccc71.am.R;

import lib3c.ui.widgets.lib3c_check_box;

public class lib3c_browse_edit_item extends lib3c_browse_item implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	/**
	 * Both listeners start as null; a press on a button whose listener is unset is ignored.
	 */
	public OnEditItemListener editListener = null;
	public OnDeleteItemListener deleteListener = null;

	public lib3c_browse_edit_item(Context context)
	{
		super(context);
	}

	public lib3c_browse_edit_item(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public lib3c_browse_edit_item(int icon, Context ctx, String file_name)
	{
		super(icon, ctx, file_name);

		LayoutParams lparams;

	    // Weight 1 lets the name take the leftover width, so the two fixed-size buttons added
	    // after it stay at the row's right end.
	    lparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    lparams.weight = 1;
	    textView.setLayoutParams(lparams);

	    final float scale = getResources().getDisplayMetrics().density;

	    // 42 dp converted to pixels; at density 2.0 this gives 84 px square buttons, and the 5 dp
	    // padding below gives 10 px.
	    int size = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics()));
	    lparams = new LayoutParams(size, size);
	    
	    AppCompatImageView view = new AppCompatImageView(ctx);
	    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    view.setContentDescription(ctx.getString(R.string.menu_edit));
	    if (Prefs.useActionIcons())
	    {
		    if (Prefs.useLightIcons())
		    	view.setImageResource(R.drawable.ic_action_edit_light);
		    else
		    	view.setImageResource(R.drawable.ic_action_edit);
		}
	    else
	    {
	    	view.setImageResource(R.drawable.marker);
	    }
	    int padding = (int)(5 * scale);
	    view.setPadding(padding, padding, padding, padding);
	    addView(view, lparams);
	    // onClick tells the two buttons apart by these ids, so they must match the ids it checks.
	    view.setId(R.id.cb_browser_edit);
	    view.setOnClickListener(this);
	    
	    view = new AppCompatImageView(ctx);
	    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    view.setContentDescription(ctx.getString(R.string.text_delete));
	    if (Prefs.useActionIcons())
	    {
		    if (Prefs.useLightIcons())
		    	view.setImageResource(R.drawable.navigation_cancel_light);
		    else
		    	view.setImageResource(R.drawable.navigation_cancel);
	    }
	    else
	    {
	    	view.setImageResource(R.drawable.exclude_active);
	    }
	    padding = (int)(5 * scale);
	    view.setPadding(padding, padding, padding, padding);
	    addView(view, lparams);
	    view.setId(R.id.cb_browser_delete);
	    view.setOnClickListener(this);
	}

	public void setOnEditListener(OnEditItemListener listener)
	{
		editListener = listener;
	}

	public void setOnDeleteListener(OnDeleteItemListener listener)
	{
		deleteListener = listener;
	}

	public void setOnCheckListener(OnCheckListener listener)
	{
	}

	@Override
	public final void onClick(View v)
	{
		if (v.getId() == R.id.cb_browser_edit && editListener != null)
		{
			editListener.onEditItem(this);
		}
		else if (v.getId() == R.id.cb_browser_delete && deleteListener != null)
		{
			deleteListener.onDeleteItem(this);
		}
	}

	public void setChecked(boolean checked)
	{
		// The lookup can return null, for example in rows built by this class's constructor, which
		// adds no such check box; in that case the call does nothing.
		lib3c_check_box cb = (lib3c_check_box) this.findViewById(R.id.cb_browser_check);
		if (cb != null)
			cb.setChecked(checked);
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	}

}
