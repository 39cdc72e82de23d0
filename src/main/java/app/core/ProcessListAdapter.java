/*
 * Builds the rows of an expandable process list for an events fragment, reusing recycled row views
 * and loading missing icons in background tasks. Each row layout is mapped to its pending loader
 * in layoutTasks, so rebinding that view or finalizing the adapter cancels loads that would
 * otherwise paint the wrong row. Icon sizes are computed once in the constructor from display
 * density and the font-size preference. Tapping a row's kill icon starts a ProcessActionTask for
 * the AppInfo stored in its tag.
 */
package app.core;

import c.ProcessActionTask;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.am.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lib3c.ui.widgets.lib3c_text_view;

public final class ProcessListAdapter extends BaseAdapter implements View.OnClickListener {
    
    /**
     * Held weakly so the adapter does not keep the fragment alive; once it is collected, getView
     * returns its input and onClick does nothing.
     */
    public final WeakReference activityRef;
    /**
     * Maps each row layout to the loader started for it; the entry is replaced when that row is
     * rebound and a new load begins.
     */
    public final HashMap layoutTasks = new HashMap(10);

    public final ArrayList items;
    public final TableRow.LayoutParams iconParams;
    public final int w;
    public Typeface italicTypeface;
    public Typeface normalTypeface;
    
    public ProcessListAdapter(final AppEventsFragment activity, ArrayList items) {
        this.activityRef = new WeakReference(activity);
        this.items = items;

        Context context = activity.getSafeContext();
        final Resources r = context.getResources();
        final float fontSize = Prefs.getFontSize();
        final float d = r.getDisplayMetrics().density;

        // Converts dp to pixels; for example, with density 2.0 and font size 14, w is 50, margin
        // is 10, h is 14*2+10 = 38 and p is 2*14*2+10 = 66.
        this.w = (int) (25 * d);
        // The int cast drops fractional pixels before the value is stored as a float, so margin is
        // always a whole number.
        final float margin = (int) (5 * d);
        final int h = (int) (fontSize * d + margin);
        final int p = (int) (2 * fontSize * d + margin);

        // Shared by the arrow and kill icons of every app row, p pixels wide and h high.
        this.iconParams = new TableRow.LayoutParams(p, h);
        this.iconParams.gravity = Gravity.CENTER;
       
    }

    /**
     * Cancels each pending loader without interrupting it; the iterator's remove in the loop
     * update drops each entry after its task is handled, leaving the map empty.
     */
    public final void finalize() throws Throwable {
        final HashMap tasks = this.layoutTasks;
        for (Iterator it = tasks.keySet().iterator(); it.hasNext(); it.remove()) {
            BackgroundTask task = (BackgroundTask) tasks.get((View) it.next());
            if (task != null)
                task.cancel(false);
            
        }
        
        // Also empties the caller's list, since the constructor kept the same reference rather
        // than a copy.
        this.items.clear();
        super.finalize();
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(final int position) {
        return this.items.get(position);
    }

    public final long getItemId(final int position) {
        return position;
    }

    // header rows (no app info) have no arrow or kill buttons, so they are only recycled as headers
    public final int getViewTypeCount() {
        return 2;
    }

    public final int getItemViewType(final int position) {
        // Rows without app info are type 0 and all others type 1, so a recycled view comes from
        // the same kind of row.
        return ((AppInfo)this.items.get(position)).appInfo == null ? 0 : 1;
    }

    public final View getView(final int position, View v, ViewGroup parent) {
        AppEventsFragment activity = (AppEventsFragment)activityRef.get();
        // Without the fragment there is no context to build with, so the passed view, possibly
        // null, is returned as is.
        if (activity == null)
            return v;
        Context context = activity.getSafeContext();

        final AppInfo si = (AppInfo)this.items.get(position);

        LinearLayout layout;
        final HashMap tasks = this.layoutTasks;
        AppCompatImageView icon;
        TextView text;
        // A new row is a vertical layout holding one horizontal line: the icon and the label,
        // plus, for app rows, the arrow and kill button at child indexes 2 and 3.
        if (v == null) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(activity.elevatedBackgroundId);
            
            LinearLayout linear = new LinearLayout(context);
            icon = new AppCompatImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            linear.addView(icon, new TableRow.LayoutParams(this.w, -1));
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)icon.getLayoutParams();
            // Four raw pixels, not scaled by density.
            ll.leftMargin = 4;
            if (si.appInfo == null)
                icon.setVisibility(View.GONE);
            text = new lib3c_text_view(context);
            text.setPadding(4, 2, 4, 2);
            text.setGravity(si.appInfo == null ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            linear.addView(text, activity.spanParams);
            
            if (si.appInfo != null) {
                AppCompatImageView arrow = new AppCompatImageView(context);
                arrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (si.expanded)
                    arrow.setImageResource(Prefs.isLightTheme() ? R.drawable.navigation_collapse_light : R.drawable.navigation_collapse);
                else
                    arrow.setImageResource(Prefs.isLightTheme() ? R.drawable.navigation_expand_light : R.drawable.navigation_expand);
                arrow.setTag(si);
                linear.addView(arrow, this.iconParams);
                AppCompatImageView del = new AppCompatImageView(context);
                del.setScaleType(ImageView.ScaleType.FIT_CENTER);
                del.setImageResource(Prefs.useThemedIcons() ? Prefs.isLightTheme() ? R.drawable.navigation_cancel_light : R.drawable.navigation_cancel : R.drawable.kill);
                // The kill button is the only view given this adapter as click listener here.
                del.setOnClickListener(this);
                del.setTag(si);
                linear.addView(del, this.iconParams);
            }
            layout.addView(linear);
        } 
        else {
            layout = (LinearLayout)v;
            // Drops any children after the first line so a reused row has the same shape as a new
            // one.
            while (layout.getChildCount() > 1) {
                layout.removeViewAt(1);
            }
            // Finds the icon and label by position, relying on the child order built in the branch
            // above.
            icon = (AppCompatImageView)((LinearLayout)layout.getChildAt(0)).getChildAt(0);
            text = (TextView)((LinearLayout)layout.getChildAt(0)).getChildAt(1);
            ((AppCompatImageView)((LinearLayout)layout.getChildAt(0)).getChildAt(2)).setImageResource(si.expanded ? (Prefs.isLightTheme() ? R.drawable.navigation_collapse_light : R.drawable.navigation_collapse) : (Prefs.isLightTheme() ? R.drawable.navigation_expand_light : R.drawable.navigation_expand));
            ((LinearLayout)layout.getChildAt(0)).getChildAt(2).setTag(si);
            ((LinearLayout)layout.getChildAt(0)).getChildAt(3).setTag(si);
            if (si.appInfo == null)
                icon.setVisibility(View.GONE);
            else
                icon.setVisibility(View.VISIBLE);
            // Cancels the icon load still pending for this layout, so it cannot finish later and
            // paint the previous item's icon into the reused view.
            final BackgroundTask task = (BackgroundTask) tasks.get(layout);
            if (task != null)
                task.cancel(false);
        }

        // Tags the whole row with its current item.
        layout.setTag(si);

        // do icon
        icon.setImageResource(R.drawable.loading);

        // set text and text color, dimmed entries get a translucent color
        text.setText(si.label);
        // Only app rows get a colour here; header text keeps whatever colour the view already has.
        if (si.appInfo != null) {
            if (si.primary) {
                // Masking with 0xa0ffffff lowers the alpha byte, e.g. opaque 0xff202020 becomes
                // 0xa0202020, about 63% opacity, matching the icon alpha of 160.
                text.setTextColor(si.dimmed ? activity.primaryTextColor & 0xa0ffffff : activity.primaryTextColor);
            }
            else {
                text.setTextColor(si.dimmed ? activity.secondaryTextColor & 0xa0ffffff : activity.secondaryTextColor);
            }
        }
        if (si.dimmed) {
            final Drawable icn = si.iconDrawable;
            if (icn != null) {
                // The alpha is set on the shared drawable itself, so the other branch must reset
                // it to 255 whenever the same drawable is shown undimmed.
                icn.setAlpha(160);
                icon.setImageDrawable(si.iconDrawable);
            }
            // Both typefaces are built once from the first label's typeface and then reused for
            // every row.
            if (this.normalTypeface == null) {
                this.normalTypeface = Typeface.create(text.getTypeface(), 0);
                this.italicTypeface = Typeface.create(this.normalTypeface, Typeface.ITALIC);
            }
            text.setTypeface(this.italicTypeface);
        }
        else {
            final Drawable icn2 = si.iconDrawable;
            if (icn2 != null) {
                icn2.setAlpha(255);
                icon.setImageDrawable(si.iconDrawable);
            }
            if (this.normalTypeface == null) {
                this.normalTypeface = Typeface.create(text.getTypeface(), 0);
                this.italicTypeface = Typeface.create(this.normalTypeface, Typeface.ITALIC);
            }
            text.setTypeface(this.normalTypeface);
        }

        final Drawable value = si.iconDrawable;
        // Only app rows without a cached drawable start a loader; the loading placeholder set
        // earlier stays visible until it finishes, and the task is recorded per layout so a rebind
        // or finalize can cancel it.
        if (value == null) {
            // task to load the icon
            if (si.appInfo != null) {
                tasks.put(layout, new BackgroundLoader(1, this).executeUI(si, layout, icon));
            }
        }
        return layout;
    }

    /**
     * Starts a ProcessActionTask for the tapped view's AppInfo, doing nothing if the tag is not an
     * AppInfo or the fragment or its context is gone.
     */
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof AppInfo) {
            AppInfo appInfo = (AppInfo)tag;
            AppEventsFragment activity = (AppEventsFragment) this.activityRef.get();
            if (activity != null) {
                Context context = activity.getSafeContext();
                if (context != null) {
                    new ProcessActionTask(this, context, appInfo, activity).execute(new Void[0]);
                }
            }
        }
    }
}
