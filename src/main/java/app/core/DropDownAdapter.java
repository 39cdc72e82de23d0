/*
 * Supplies the rows of a lib3c_drop_down list. Each row is an inflated layout with a name text, an
 * optional icon and a background that marks the selected position. The spinner is held only
 * weakly, so getView falls back to the recycled view or an empty View once the spinner is gone.
 * Text size comes from the spinner and text colour from the theme, unless a per-item colour is
 * set. items, icons and itemColors share one position index, so icons and colours, when given,
 * need at least as many slots as items.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.am.R;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drop_down;

public final class DropDownAdapter extends BaseAdapter {
    /**
     * Weak, so the adapter alone does not keep the spinner and its context reachable.
     */
    public final WeakReference<lib3c_drop_down> contextRef;
    public final int[] icons;
    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another position.
     */
    public int selectedPosition;
    public final String[] items;
    public int textColor;
    public final int[] itemColors;
    public final float textSize;

    public DropDownAdapter(lib3c_drop_down spinner, String[] items, int[] colors, int[] icons) {
        
        this.contextRef = new WeakReference(spinner);
        Context context = spinner.getContext();
        // Both theme branches below replace this value, so the final default colour always follows
        // the theme.
        this.textColor = spinner.getTextColors().getDefaultColor();
        if (Prefs.isLightTheme()) {
            this.textColor = context.getResources().getColor(android.R.color.background_dark);
        } else {
            this.textColor = context.getResources().getColor(android.R.color.background_light);
        }
        // A null array becomes empty, so getCount returns 0 and no row is built.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new String[0];
        }
        this.icons = icons;
        this.itemColors = colors;
        this.textSize = spinner.getTextSize();
    }

    @Override
    public final boolean hasStableIds() 
    {
        return true;
    }

    /**
     * Ids are the positions themselves, which hasStableIds reports as stable.
     */
    @Override
    public final long getItemId(int position) 
    {
        return position;
    }

    @Override
    public final int getCount() 
    {
        return this.items.length;
    }

    @Override
    public final Object getItem(int position) 
    {
        return this.items[position];
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
        lib3c_drop_down spinner = this.contextRef.get();
        if (spinner == null) {
            // Without a live spinner there is no context to inflate with, so the recycled view is
            // returned, or else a blank View, or null when parent is null as well.
            return convertView != null ? convertView : parent != null ? new View(parent.getContext()) : null;
        } else {
            Context context = spinner.getContext();
            if (context == null) {
                return convertView != null ? convertView : parent != null ? new View(parent.getContext()) : null;
            } else {

                // A recycled view is cast to LinearLayout, so convertView must come from this same
                // row layout.
                LinearLayout layout = convertView != null ? (LinearLayout) convertView : (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lib3c_drop_down_item, parent, false);
                TextView tv = (TextView) layout.findViewById(R.id.tv_name);
                // Typeface, size, icon, background and colour are set on every call, so a recycled
                // row never keeps the previous row's state.
                tv.setTypeface(Typeface.DEFAULT, 0);
                tv.setTextSize(0, this.textSize);
                AppCompatImageView img = layout.findViewById(R.id.img);
                if (this.icons == null) {
                    img.setVisibility(View.GONE);
                } else {
                    img.setVisibility(View.VISIBLE);
                    img.setImageResource(this.icons[position]);
                }

                if (this.selectedPosition == position) {
                    layout.setBackgroundColor(Prefs.getHighlightColor());
                } else {
                    layout.setBackgroundColor(1);
                }

                tv.setText(this.items[position]);
                // A colour of 0 in itemColors means the theme's default text colour is used for
                // that row.
                if (this.itemColors != null && this.itemColors[position] != 0) {
                    tv.setTextColor(this.itemColors[position]);
                } else {
                    tv.setTextColor(this.textColor);
                }

                return layout;
            }
        }
    }
}
