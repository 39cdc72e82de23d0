/*
 * Builds a horizontal row with a new button and a dropdown of existing network names, and forwards
 * both to the listener set by setOnNewListener. That listener must be a NetAdapter, since both
 * handlers cast to it. A button click calls onNewItem with null; picking a dropdown entry calls it
 * with that entry's string, after the dropdown is reset so the same entry can be picked again.
 * View ids assigned in the constructor link keyboard focus between the two controls.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.core.DropDownListener;
import app.core.HueDrawableCache;
import app.core.NamesHolder;
import app.core.NetAdapter;
import app.core.OnNewItemListener;
import app.core.Prefs;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Row holding a "new" button and a dropdown of existing networks to duplicate. The listener must
 * be a NetAdapter.
 */
public class lib3c_browse_new_net_item extends LinearLayout implements DropDownListener, View.OnClickListener {
    
    public final lib3c_button newButton;
    public OnNewItemListener listener = null;
    
    public lib3c_browse_new_net_item(Context context) {
        this(context, null, 0);
    }
    
    public lib3c_browse_new_net_item(Context context, NamesHolder module, int drawable) {
        super(context);
        
        float density = getResources().getDisplayMetrics().density;
        
        // Five dp in pixels, used as each child's margin; at density 3.0 this is 15 px.
        int padding = (int) (density * 5.0f);
        
        // Layout
        setOrientation(LinearLayout.HORIZONTAL);

        // The button to create a new network
        newButton = new lib3c_button(context);
        newButton.setText(R.string.text_new);
        // This id and the dropdown's id are the targets of the focus links set at the end of the
        // constructor.
        newButton.setId(R.id.menu_new);
        newButton.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);

        addView(newButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams)newButton.getLayoutParams()).gravity = Gravity.CENTER;
        ((LinearLayout.LayoutParams)newButton.getLayoutParams()).setMargins(padding, padding, padding, padding);
        newButton.setOnClickListener(this);

        // Resize drawables
        Drawable[] compounds = newButton.getCompoundDrawables();
        if (compounds[0] != null) {
            Rect size = compounds[0].getBounds();
            
            // Crops the icon bounds to an 18dp square centred in the intrinsic box. A 36x36 icon
            // at density 1.5 targets 27, so pad is 4.5 and the int bounds become 4..31 after
            // truncation.
            float pad = (size.width() - (18.0f * density)) / 2.0f;
            size.right -= pad;
            size.left += pad;
            pad = (size.height() - (18.0f * density)) / 2.0f;
            size.bottom -= pad;
            size.top += pad;
            compounds[0].setBounds(size);
            // The relative setter keeps the bounds just set, rather than resetting them to the
            // intrinsic size.
            newButton.setCompoundDrawablesRelative(compounds[0], null, null, null);
        }

        // The dropdown to duplicate an existing network
        lib3c_drop_down actionDropDown = new lib3c_drop_down(context);
        actionDropDown.setText(R.string.text_net_duplicate);
        actionDropDown.setId(R.id.dd_sds);
        // The entries come from module.extra, which must hold a String[]; a null module yields no
        // entries, and an empty list leaves the dropdown disabled.
        String[] entries = module != null ? (String[])module.extra : new String[0];
        actionDropDown.setEntries(entries);
        if (entries.length == 0) {
            actionDropDown.setEnabled(false);
        }
        addView(actionDropDown, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ((LinearLayout.LayoutParams)actionDropDown.getLayoutParams()).gravity = Gravity.CENTER;
        ((LinearLayout.LayoutParams)actionDropDown.getLayoutParams()).setMargins(padding, padding, padding, padding);
        actionDropDown.setOnItemSelectedListener(this);

        // focus configuration
        setId(R.id.button);
        // The row and its children point left focus at the button and right focus at the dropdown,
        // so arrow keys move between the two controls.
        setNextFocusLeftId(R.id.menu_new);
        setNextFocusRightId(R.id.dd_sds);
        newButton.setNextFocusRightId(R.id.dd_sds);
        actionDropDown.setNextFocusLeftId(R.id.menu_new);

        ArrayList<View> views = new ArrayList<>();
        views.add(newButton);
        views.add(actionDropDown);
        addFocusables(views, FOCUS_RIGHT, FOCUSABLES_ALL);
    }

    public void setOnNewListener(OnNewItemListener l) {
        listener = l;
    }

    @Override
    public final void onItemSelected(lib3c_drop_down widget, int which) {
        // Without a listener nothing happens, and the dropdown keeps the picked entry.
        if (listener != null) {
            // do not trigger on the next setSelected calls
            widget.setOnItemSelectedListener(null);

            // reset the selection so the same entry can be picked again
            widget.setSelected(-1);
            widget.setOnItemSelectedListener(this);
            widget.setText(R.string.text_net_duplicate);
            OnNewItemListener listener = this.listener;
            // The entry is looked up by index in the dropdown's current entries; with entries
            // {"A", "B"} and which 1, the listener receives "B".
            String entry = widget.getEntries()[which];
            ((NetAdapter) listener).onNewItem(entry);
        }
    }

    @Override
    public final void onClick(View v) {
        OnNewItemListener listener = this.listener;
        // Passes null in place of the entry string that onItemSelected supplies.
        if (listener != null) {
            ((NetAdapter) listener).onNewItem(null);
        }
    }

    @SuppressWarnings("unused")
    public void setIcon(int icon) {
        Context context = getContext();
        if (!Prefs.isHueEnabled()) {
            throw null;
        }
        HueDrawableCache.applyHueToView(icon, 0, context, null);
    }

    @SuppressWarnings("unused")
    public void setIcon(Bitmap bmp) {
        SparseArray drawableCache = HueDrawableCache.drawableCache;
        throw null;
    }
    
    @SuppressWarnings({"unused", "SameParameterValue"})
    public void setTextSize(float size) {
        // Only the new button's text changes; the dropdown keeps its own size and colour.
        newButton.setTextSize(size);
    }
    
    @SuppressWarnings({"unused", "SameParameterValue"})
    public void setTextColor(int color) {
        newButton.setTextColor(color);
    }
}
