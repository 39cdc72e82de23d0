/*
 * Builds and drives a side navigation drawer: an expandable list whose groups are header items and
 * whose children are the entries under each header. The constructor reads two preferences, a
 * '_'-separated list of negated hidden item ids and a comma-separated list of expanded group
 * indexes. It turns the flat item array into groups plus per-group child arrays. Static helpers
 * wrap activity content in the drawer layout, hide the whole bar or single items through the same
 * preference, size the drawer, attach listeners and save the list position. Clicks on rows launch
 * the shortcut bound to the item id.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import ccc71.am.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import lib3c.ui.widgets.lib3c_drawer_layout;
import lib3c.ui.widgets.lib3c_image_view;

public final class NavigationBarAdapter extends BaseExpandableAdapter {
    public static final int DEFAULT_VALUE;
    /**
     * Both references are weak, so the adapter does not keep the activity or list alive; row
     * building and clicks check the activity for null first.
     */
    public final WeakReference activityRef;
    public final WeakReference listRef;
    public final NavBarItem[] groups;
    /**
     * Maps each header item to the array of its visible children; every group gets an entry, which
     * is empty when nothing under it survives filtering.
     */
    public final HashMap childrenByGroup;
    /**
     * Always true here, so bindText shows primaryLabel and uses secondaryLabel only when
     * primaryLabel is null.
     */
    public final boolean preferPrimaryLabel;
    public final boolean clickable;
    /**
     * Compared against item ids, not list positions: the row whose id equals it is highlighted.
     */
    public final int selectedPosition;
    public final int iconMode;
    public final int iconColor;

    public NavigationBarAdapter(Activity activity, ExpandableListView expandableListView, NavBarItem[] navBarItems, int selectedPosition, boolean showHidden, boolean clickable, int iconMode, int iconColor) {
        super(activity, false);
        int[] hiddenIds;
        int[] expandedGroups;
        this.preferPrimaryLabel = true;
        this.activityRef = new WeakReference(activity);
        this.listRef = new WeakReference(expandableListView);
        this.clickable = clickable;
        this.headerClickEnabled = clickable;
        this.selectedPosition = selectedPosition;
        this.iconMode = iconMode;
        this.iconColor = iconColor;
        // Only negative numbers are kept, because hideItem stores ids negated; parts that fail
        // Integer.parseInt, such as a '*', are skipped. For example "-12_-30" gives hiddenIds
        // [-12, -30], which later hides the items with ids 12 and 30.
        String hiddenPref = Prefs.getString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
        if (hiddenPref == null || hiddenPref.length() == 0) {
            hiddenIds = new int[0];
        } else {
            String[] parts = AndroidUtils.splitString(hiddenPref, '_');
            ArrayList hiddenList = new ArrayList();
            for (String part : parts) {
                try {
                    int value = Integer.parseInt(part);
                    if (value < 0) {
                        hiddenList.add(Integer.valueOf(value));
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            int size = hiddenList.size();
            int[] ids = new int[size];
            for (int idx = 0; idx < size; idx++) {
                ids[idx] = ((Integer) hiddenList.get(idx)).intValue();
            }
            hiddenIds = ids;
        }
        // A first pass counts headers so the groups array can be sized exactly before items are
        // assigned to it.
        int length = navBarItems.length;
        int itemIndex = 0;
        int groupCount = 0;
        while (itemIndex < length) {
            NavBarItem navBarItem = navBarItems[itemIndex];
            if (navBarItem != null && navBarItem.isHeader) {
                groupCount++;
            }
            itemIndex++;
        }
        // Entries that fail to parse become -1, which never matches a group index because indexes
        // start at 0.
        String expandedPref = Prefs.getString("PREFS.NAV.BAR.HIDDEN.EXPANDED", null);
        if (expandedPref == null || expandedPref.length() == 0) {
            expandedGroups = new int[0];
        } else {
            String[] expandedParts = AndroidUtils.splitString(expandedPref, ',');
            expandedGroups = new int[expandedParts.length];
            int partCount = expandedParts.length;
            int idx = 0;
            while (idx < partCount) {
                try {
                    expandedGroups[idx] = Integer.parseInt(expandedParts[idx]);
                } catch (NumberFormatException ignored) {
                    expandedGroups[idx] = -1;
                }
                idx++;
            }
        }
        this.groups = new NavBarItem[groupCount];
        HashMap<NavBarItem, ArrayList> childLists = new HashMap<>();
        this.childrenByGroup = new HashMap();
        // Starts at -1 so the first header becomes group 0; items that come before any header
        // leave it at -1 and are dropped.
        int groupIndex = -1;
        for (NavBarItem item : navBarItems) {
            if (item != null) {
                if (item.isHeader) {
                    groupIndex++;
                    this.groups[groupIndex] = item;
                    // Marks the header expanded when its group index is in the saved list; for
                    // example, saved "0,2" expands the first and third headers.
                    int expandedCount = expandedGroups.length;
                    int e = 0;
                    while (true) {
                        if (e < expandedCount) {
                            if (expandedGroups[e] == groupIndex) {
                                item.expanded = true;
                                break;
                            }
                            e++;
                        } else {
                            break;
                        }
                    }
                } else if (groupIndex >= 0) {
                    // Children are collected per header in a temporary map and copied into arrays
                    // after the loop, keeping their original order.
                    ArrayList children = (ArrayList) childLists.get(this.groups[groupIndex]);
                    if (children == null) {
                        children = new ArrayList();
                        childLists.put(this.groups[groupIndex], children);
                    }
                    boolean hidden = false;
                    // The saved hidden list applies only to clickable bars; a non-clickable bar
                    // ignores it and filters by the default flag alone.
                    if (clickable) {
                        int hiddenCount = hiddenIds.length;
                        int h = 0;
                        while (true) {
                            if (h >= hiddenCount) {
                                break;
                            } else if (-hiddenIds[h] == item.id) {
                                hidden = true;
                                break;
                            } else {
                                h++;
                            }
                        }
                    }
                    // bit 1 of the flags marks items hidden by default
                    if (showHidden || (!hidden && (item.flags & 1) == 0)) {
                        // showHidden overrides both tests; otherwise an item is kept only when it
                        // is neither in the saved list nor flagged.
                        children.add(item);
                    }
                }
            }
        }
        // Headers with no collected children still get an empty array, so every group has an entry
        // in childrenByGroup.
        for (NavBarItem group : this.groups) {
            ArrayList children = (ArrayList) childLists.get(group);
            if (children != null) {
                this.childrenByGroup.put(group, (NavBarItem[]) children.toArray(new NavBarItem[0]));
            } else {
                this.childrenByGroup.put(group, new NavBarItem[0]);
            }
        }
    }

    /**
     * Returns the view unchanged for the popup activity class. Otherwise it sets the action bar
     * options, then either leaves the view unwrapped when the hidden-items preference ends with
     * "_*", which hideNavigationBar writes, or inflates the drawer layout, inserts the view at
     * index 0 of content_frame and returns the inflated root.
     */
    public static View wrapContent(BaseActivity2 activity, View view) {
        Class<?> mainActivityPopupClass = ThemeUtils.newActivitiesProvider().getMainActivityPopupClass();
        if (!(mainActivityPopupClass != null && mainActivityPopupClass.isInstance(activity))) {
            androidx.appcompat.app.ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                // setDisplayOptions changes only the bits inside the mask; here it sets the value
                // 10 within mask 15.
                supportActionBar.setDisplayOptions(10, 15);
            }
            if (Prefs.getString("PREFS.NAV.BAR.HIDDEN.ITEMS", "").endsWith("_*")) {
                if (supportActionBar != null) {
                    supportActionBar.setDisplayOptions(0, 7);
                }
            } else {
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                // Fragment activities get the layout without the shadow; other activities get the
                // layout with it.
                View inflate = activity instanceof BaseFragmentActivity ? layoutInflater.inflate(R.layout.at_navigation_bar, (ViewGroup) null, false) : layoutInflater.inflate(R.layout.at_navigation_bar_with_shadow, (ViewGroup) null, false);
                FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.content_frame);
                if (frameLayout != null) {
                    // Index 0 puts the content first in the frame's drawing order, beneath any
                    // views the layout already holds there.
                    frameLayout.addView(view, 0);
                    return inflate;
                }
            }
        }
        // Also reached when the inflated layout has no content_frame; the inflated view is then
        // discarded.
        return view;
    }

    /**
     * Does nothing while ThemeUtils.shortcuts is null. Otherwise it replaces the whole
     * hidden-items preference with "_*", discarding any stored hidden ids, and removes the drawer
     * list from the drawer layout. It then adjusts the action bar: the main activity clears the
     * bits in mask 7, and other activities set the value 2 within that mask.
     */
    public static void hideNavigationBar(Activity activity) {
        if (ThemeUtils.shortcuts != null) {
            Prefs.putString("PREFS.NAV.BAR.HIDDEN.ITEMS", "_*");
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.drawer_layout);
            if (viewGroup != null) {
                View drawer = activity.findViewById(R.id.left_drawer);
                if (drawer != null) {
                    viewGroup.removeView(drawer);
                }
            }
            if (activity instanceof BaseActivity2) {
                BaseActivity2 baseActivity = (BaseActivity2) activity;
                Class<?> mainActivityClass = ThemeUtils.newActivitiesProvider().getMainActivityClass();
                if (mainActivityClass != null && mainActivityClass.isInstance(baseActivity)) {
                    androidx.appcompat.app.ActionBar supportActionBar = baseActivity.getSupportActionBar();
                    if (supportActionBar != null) {
                        supportActionBar.setDisplayOptions(0, 7);
                        return;
                    }
                } else {
                    androidx.appcompat.app.ActionBar supportActionBar2 = baseActivity.getSupportActionBar();
                    if (supportActionBar2 != null) {
                        supportActionBar2.setDisplayOptions(2, 7);
                    }
                }
            }
        }
    }

    /**
     * Adds the item id, stored negated, to the hidden items and saves the drawer position.
     */
    public static void hideItem(BaseActivity2 activity, int itemId) {
        // Appends -itemId, passing '_' as the separator when the list is not empty, because the
        // constructor splits on '_' and keeps only negative entries; hiding id 12 adds the entry
        // -12.
        String hidden = Prefs.getString("PREFS.NAV.BAR.HIDDEN.ITEMS", "");
        if (hidden.length() == 0) {
            hidden = ListUtil.builderOf(hidden).append(String.valueOf(-itemId)).toString();
        } else {
            StringBuilder builder = PathBuilder.builderOf(hidden, "_");
            builder.append(-itemId);
            hidden = builder.toString();
        }
        Prefs.putString("PREFS.NAV.BAR.HIDDEN.ITEMS", hidden);
        savePosition(activity);
    }

    /**
     * Returns null when the activity has no drawer list. Otherwise it sizes the list to the
     * screen, gives it one fixed background color for light themes and another for dark ones, and
     * hands it to attachDrawer.
     */
    public static NavBarDrawerListener setupDrawer(BaseActivity2 activity) {
        NavBarDrawerListener navBarDrawerListener;
        Context applicationContext = activity.getApplicationContext();
        lib3c_drawer_layout drawerLayout = (lib3c_drawer_layout) activity.findViewById(R.id.drawer_layout);
        ExpandableListView expandableListView = (ExpandableListView) activity.findViewById(R.id.left_drawer);
        if (expandableListView != null) {
            adjustWidth(applicationContext, expandableListView);
            if (Prefs.isLightTheme()) {
                expandableListView.setBackgroundColor(-1);
            } else {
                expandableListView.setBackgroundColor(-16777216);
            }
            navBarDrawerListener = attachDrawer(activity, drawerLayout, expandableListView);
        } else {
            navBarDrawerListener = null;
        }
        return navBarDrawerListener;
    }

    /**
     * Listeners are installed only when both the drawer layout and the list exist, and all of them
     * share one weak reference to the activity. The LoadTask still runs whenever the list exists,
     * even with no drawer layout and a null return.
     */
    public static NavBarDrawerListener attachDrawer(BaseActivity2 activity, lib3c_drawer_layout drawerLayout, ExpandableListView expandableListView) {
        NavBarDrawerListener navBarDrawerListener;
        Context applicationContext = activity.getApplicationContext();
        WeakReference weakReference = new WeakReference(activity);
        if (drawerLayout == null || expandableListView == null) {
            navBarDrawerListener = null;
        } else {
            navBarDrawerListener = new NavBarDrawerListener(activity, drawerLayout, expandableListView, weakReference);
            expandableListView.setOnCreateContextMenuListener(new NavBarContextMenuListener(weakReference));
            expandableListView.setOnItemLongClickListener(new NavBarItemLongClickListener());
            expandableListView.setOnGroupClickListener(new NavBarGroupClickListener(weakReference, expandableListView, drawerLayout));
            expandableListView.setOnChildClickListener(new NavBarChildClickListener(weakReference, expandableListView, drawerLayout));
            drawerLayout.setDrawerListener(navBarDrawerListener);
        }
        if (expandableListView != null) {
            new LoadTask(applicationContext, weakReference, expandableListView).executeUI(new Void[0]);
        }
        return navBarDrawerListener;
    }

    /**
     * Packs the checked row and the first visible row into one int: the checked row in the low 16
     * bits while it is below 65536, and the first visible row shifted left 16. For checked 5 and
     * first visible 2 the stored value is 5 + 131072 = 131077. Nothing is saved when no row is
     * checked (-1).
     */
    public static void savePosition(Activity activity) {
        int checkedItemPosition;
        if (activity != null) {
            ListView listView = (ListView) activity.findViewById(R.id.left_drawer);
            if (listView != null && (checkedItemPosition = listView.getCheckedItemPosition()) != -1) {
                Prefs.putInt(checkedItemPosition + (listView.getFirstVisiblePosition() << 16), "PREFS.NAV.BAR.ITEM.POSITIONS");
            }
        }
    }

    /**
     * Sets the list width to a fraction of the screen width, chosen by screen size class (4, 3 or
     * any other) and orientation. Landscape uses 0.3, 0.35 or 0.4, and portrait uses 0.4, 0.6 or
     * 0.8. A 1000-pixel-wide portrait screen of size class 3 gives 600; the result is truncated to
     * int.
     */
    public static void adjustWidth(Context context, ListView listView) {
        double d;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == 4) {
            int orientation = context.getResources().getConfiguration().orientation;
            d = Configuration.ORIENTATION_LANDSCAPE == orientation ? widthPixels * 0.3d : widthPixels * 0.4d;
        } else if (screenSize == 3) {
            int orientation = context.getResources().getConfiguration().orientation;
            d = Configuration.ORIENTATION_LANDSCAPE == orientation ? widthPixels * 0.35d : widthPixels * 0.6d;
        } else {
            int orientation = context.getResources().getConfiguration().orientation;
            d = Configuration.ORIENTATION_LANDSCAPE == orientation ? widthPixels * 0.4d : widthPixels * 0.8d;
        }
        // Writes into the existing layout params, so the list must already have them.
        listView.getLayoutParams().width = (int) d;
    }

    /**
     * Returns the recycled view, or a new empty View, when the activity is gone or no child
     * exists. Rows with id -1 are disabled and have their background cleared. The row whose id
     * equals selectedPosition gets the highlight color, and every other row has its background
     * cleared, so a recycled highlighted view does not keep the highlight.
     */
    @Override
    public final View createChildView(int groupPosition, int childPosition, View view, ViewGroup viewGroup) {
        Activity activity = (Activity) this.activityRef.get();
        NavBarItem navBarItem = (NavBarItem) getChild(groupPosition, childPosition);
        if (activity == null || navBarItem == null) {
            return view == null ? new View(viewGroup.getContext()) : view;
        }
        int itemId = navBarItem.id;
        if (view == null) {
            // Padding is set only on freshly inflated rows; recycled rows keep the padding they
            // already had.
            view = activity.getLayoutInflater().inflate(R.layout.at_nav_bar_item, viewGroup, false);
            view.setPadding(5, 2, 5, 2);
        }
        bindText((TextView) view.findViewById(R.id.text), navBarItem);
        lib3c_image_view imageView = (lib3c_image_view) view.findViewById(R.id.img);
        // The tag holds the item, so code that handles the row can read back which entry it shows.
        view.setTag(navBarItem);
        applyIcon(activity, imageView, navBarItem);
        if (itemId == -1) {
            view.setEnabled(false);
            view.setBackgroundColor(0);
        } else {
            view.setEnabled(true);
            if (itemId == this.selectedPosition) {
                view.setBackgroundColor(-2139062144);
            } else {
                view.setBackgroundColor(0);
            }
        }
        return view;
    }

    /**
     * Builds a header row the same way as a child row, and also tags the text and icon views with
     * the item. It wires clicks: headers with id -1, or any header in a non-clickable adapter, are
     * made non-focusable and non-clickable, and the rest send clicks to onClick.
     */
    @Override
    public final View createGroupView(int groupPosition, View view, ViewGroup viewGroup) {
        Activity activity = (Activity) this.activityRef.get();
        NavBarItem navBarItem = this.groups[groupPosition];
        if (activity == null || navBarItem == null) {
            return view == null ? new View(viewGroup.getContext()) : view;
        }
        int itemId = navBarItem.id;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.at_nav_bar_header, viewGroup, false);
            view.setPadding(5, 2, 5, 2);
        }
        TextView textView = (TextView) view.findViewById(R.id.text);
        bindText(textView, navBarItem);
        textView.setTag(navBarItem);
        lib3c_image_view imageView = (lib3c_image_view) view.findViewById(R.id.img);
        imageView.setTag(navBarItem);
        applyIcon(activity, imageView, navBarItem);
        view.setTag(navBarItem);
        if (itemId == -1) {
            view.setEnabled(false);
            view.setBackgroundColor(0);
        } else {
            view.setEnabled(true);
            if (itemId == this.selectedPosition) {
                view.setBackgroundColor(-2139062144);
            } else {
                view.setBackgroundColor(0);
            }
        }
        if (itemId == -1 || !this.clickable) {
            view.setOnClickListener(null);
            view.setFocusable(false);
            view.setClickable(false);
        } else {
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Picks the icon by iconMode: 0 uses iconRes, 1 altIconRes, 2 hueIconRes, 3 iconRes tinted
     * with iconColor through a color filter, and 4 hueIconRes recolored by HueDrawableCache with
     * iconColor. When the chosen resource is 0, both the background and the image are cleared. Any
     * other mode leaves the image as it was, and the view is made visible in every case.
     */
    public final void applyIcon(Activity activity, lib3c_image_view imageView, NavBarItem navBarItem) {
        int iconRes = navBarItem.iconRes;
        int hueIconRes = navBarItem.hueIconRes;
        int mode = this.iconMode;
        if (mode == 0) {
            if (iconRes != 0) {
                imageView.setImageResource(iconRes);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(0);
            }
        } else if (mode == 1) {
            int altIconRes = navBarItem.altIconRes;
            if (altIconRes != 0) {
                imageView.setImageResource(altIconRes);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(0);
            }
        } else if (mode == 2) {
            if(hueIconRes!=0) {
                imageView.setImageResource(hueIconRes);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(0);
            }
        } else if (mode == 3) {
            int color = this.iconColor;
            if (iconRes != 0) {
                imageView.setImageResource(iconRes);
                imageView.setColorFilter(color);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(0);
            }
        } else if (mode == 4) {
            int color = this.iconColor;
            if (hueIconRes != 0) {
                HueDrawableCache.applyHueToView(hueIconRes, color, activity, imageView);
            } else {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(0);
            }
        }
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the children through the group's header item; a childPosition outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        NavBarItem navBarItem = this.groups[groupPosition];
        NavBarItem[] navBarItemArr = (NavBarItem[]) this.childrenByGroup.get(navBarItem);
        if (navBarItemArr != null) {
            return navBarItemArr[childPosition];
        }
        return null;
    }

    /**
     * Uses the child item's hashCode as its id, and 0 when the group has no array.
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        NavBarItem navBarItem = this.groups[groupPosition];
        NavBarItem[] navBarItemArr = (NavBarItem[]) this.childrenByGroup.get(navBarItem);
        if (navBarItemArr != null) {
            return (long) navBarItemArr[childPosition].hashCode();
        }
        return 0;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        NavBarItem navBarItem = this.groups[groupPosition];
        NavBarItem[] navBarItemArr = (NavBarItem[]) this.childrenByGroup.get(navBarItem);
        if (navBarItemArr != null) {
            return navBarItemArr.length;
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

    /**
     * Group ids are plain positions, so they change whenever the group order changes.
     */
    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    /**
     * Every child reports as selectable, including disabled rows with id -1.
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Skips a null view. It pads the label, shows the preferred label with the other one as
     * fallback, and fixes the text size at 16 scaled pixels.
     */
    public final void bindText(TextView textView, NavBarItem navBarItem) {
        if (textView != null) {
            textView.setPadding(5, 2, 5, 2);
            if (this.preferPrimaryLabel) {
                if (navBarItem.primaryLabel != null) {
                    textView.setText(navBarItem.primaryLabel);
                } else {
                    textView.setText(navBarItem.secondaryLabel);
                }
            } else if (navBarItem.secondaryLabel != null) {
                textView.setText(navBarItem.secondaryLabel);
            } else {
                textView.setText(navBarItem.primaryLabel);
            }
            textView.setTextSize(16.0F);
        }
    }

    /**
     * Non-clickable adapters and untagged views fall through to the base class. Otherwise an item
     * with an id other than -1 launches the shortcut found for that id and turns off the window
     * and transition animations so the switch is immediate. It then saves the list position and
     * closes the drawer that holds the list.
     */
    @Override
    public final void onClick(View view) {
        if (!this.clickable) {
            super.onClick(view);
            return;
        }
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null) {
            ExpandableListView expandableListView = (ExpandableListView) this.listRef.get();
            NavBarItem navBarItem = (NavBarItem) view.getTag();
            if (navBarItem == null) {
                super.onClick(view);
                return;
            }
            int itemId = navBarItem.id;
            if (itemId != -1) {
                ActivityNavigator.launch(activity, ViewUtils.findShortcut(itemId), true);
                // Both calls are needed: one clears the window animation style, and the other
                // clears the pending activity transition.
                activity.getWindow().setWindowAnimations(0);
                activity.overridePendingTransition(0, 0);
                savePosition(activity);
                DrawerLayout drawerLayout = (lib3c_drawer_layout) activity.findViewById(R.id.drawer_layout);
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(expandableListView);
                }
            }
        }
    }

    static {
        DEFAULT_VALUE =0;
    }
}
