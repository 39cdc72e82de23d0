/*
 * Manages an app list that StartupTask rebuilds, lets the user pick an event type, filter and
 * search that list, and expand an app to see and toggle its manifest-declared intent actions
 * (events). Picking an event sets selectedEventIndex and eventId, shows the user-apps section only
 * for index 1, and calls refreshApps. refreshApps cancels any running load and clears items under
 * lock before starting a new StartupTask. Expanding an app either builds its event rows at once or
 * starts LoadEventsTask; loadEvents fills app.events from the APK manifest. onCreate sets the name
 * and description arrays, colors and image layout params that addEventRows and loadEvents read, so
 * it must run before any row is built.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.apps.lib3c_filter_dialog;
import lib3c.ui.select_apps.apps_selection;
import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_text_view;

@SuppressLint("InlinedApi")
public class AppEventsFragment extends AppFragment implements FilterableTab, FilterableList, AdapterView.OnItemClickListener, View.OnClickListener, DropDownListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Held whenever loadTask is cancelled or replaced and when items is cleared, in refreshApps
     * and onDestroy.
     */
    public final Object lock = new Object();
    /**
     * Layout for the loading placeholder added when an app is expanded in onClick and onItemClick.
     */
    public final TableRow.LayoutParams textParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
    /**
     * Set up in onCreate to span three columns with 4-pixel top and bottom margins.
     */
    public final TableRow.LayoutParams spanParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
    /**
     * Built in onCreate; its width follows the text size, and it is used for the icon column of
     * every event row.
     */
    public TableRow.LayoutParams imageParams;
    /**
     * Action names matched against manifest actions in loadEvents; the matching index also picks
     * the text in eventDescriptions, so both arrays must keep the same order. Both are set to null
     * in onDestroy.
     */
    public String[] eventNames;
    public String[] eventDescriptions;
    public boolean lightTheme;
    public AppInfoDatabase database;
    public BackgroundTask loadTask = null;
    /**
     * Null while index 0 is selected, otherwise the entry of array_event_ids at
     * selectedEventIndex.
     */
    public String eventId = null;
    /**
     * Indexes both the titles and the ids arrays; set to 1 in onCreateView when the startup
     * argument is present.
     */
    public int selectedEventIndex = 0;
    public static final int defaultIndex = 0;
    public int primaryTextColor;
    public int secondaryTextColor;
    public int elevatedBackgroundId;
    /**
     * Set from the filter dialog result and from saved state, so it can become null; matchesFilter
     * and isToggleEnabled check for that.
     */
    public String textFilter = "";
    /**
     * Position of the last search hit; INVALID_POSITION makes the next search start after the
     * first visible row.
     */
    public int lastFilterPosition = ListView.INVALID_POSITION;
    /**
     * searchApps reads these entries by position as AppInfo2.
     */
    public final ArrayList items = new ArrayList<>();

    /**
     * Returns true when a non-empty filter matches neither non-null name: filter "cam" with label
     * "Clock" and package "com.x.clock" gives true, while label "Camera" passes the text test and
     * falls through to the superclass check. If both names are null, the text test is skipped.
     */
    @Override
    public final boolean matchesFilter(AppInfo2 item) {
        if (textFilter != null && textFilter.length() != 0 && (item.label != null || item.packageName != null)) {
            if (item.label == null && !item.packageName.toLowerCase(Locale.getDefault()).contains(textFilter)
                || (item.packageName == null) && !item.label.toLowerCase(Locale.getDefault()).contains(textFilter)
                || item.label != null && item.packageName != null
                && !item.label.toLowerCase(Locale.getDefault()).contains(textFilter)
                && !item.packageName.toLowerCase(Locale.getDefault()).contains(textFilter)) {
                return true;
            }
        }
        return super.matchesFilter(item);
    }

    /**
     * Reloads only when the superclass left dirty set, then clears the flag so a repeated call
     * does not reload again.
     */
    @Override
    public final void applyFilterState() {
        super.applyFilterState();
        if (dirty) {
            refreshApps();
            dirty = false;
        }
    }

    @Override
    public final void onFilterChanged() {
        refreshApps();
    }

    /**
     * An empty array: no tint states.
     */
    @Override
    public final @NonNull int[][] getTintStates() {
        return new int[0][0];
    }

    /**
     * The toggle counts as on exactly when a non-empty text filter is set.
     */
    @Override
    public final boolean isToggleEnabled() {
        return (textFilter != null) && (textFilter.length() != 0);
    }

    /**
     * Returns early until onCreateView has created rootView. It fills the drop-down, derives
     * eventId from selectedEventIndex and registers this fragment as listener only after the
     * selection is set.
     */
    public final void setupEventSpinner() {
        if (rootView == null) {
            // view not created yet
            return;
        }

        lib3c_drop_down ed = rootView.findViewById(R.id.event_type);

        ed.setEntries(getResources().getStringArray(R.array.array_event_titles));

        if (selectedEventIndex == 0)
            eventId = null;
        else {
            // Index 0 stands for no event filter; index 2, for example, takes the third entry of
            // array_event_ids.
            eventId = getResources().getStringArray(R.array.array_event_ids)[selectedEventIndex];
        }

        ed.setSelected(selectedEventIndex);
        // The user-apps section is shown only for index 1, as in onItemSelected.
        setUserAppsVisible(selectedEventIndex == 1);

        ed.setOnItemSelectedListener(this);
    }

    /**
     * Appends one row per event to table (checkbox, blank image, icon, action name), or a single
     * "no events" text when the list is empty. app.events must be non-null here.
     */
    public final void addEventRows(LinearLayout table, AppInfo app) {
        Context context = getActivity();
        if (table == null || context == null) {
            Log.e("3c.app.am", "No table or application info!");
            return;
        }

        int bgColor = Prefs.getRowBackgroundColor();
        // Icon width in pixels: text size 14 at density 2.0 gives (6 + 14) × 2 = 40.
        int image_width = (int) ((6.0f + Prefs.getTextSize()) * context.getResources().getDisplayMetrics().density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        // add events
        int size = app.events.size();
        if (size == 0) {
            // nothing found, just say so
            lib3c_text_view none = new lib3c_text_view(context);
            none.setId(R.id.no_event);
            none.setText(R.string.text_no_events);
            none.setGravity(Gravity.CENTER);

            table.addView(none, params);
            return;
        }

        for (int i = 0; i < size; i++) {
            ComponentEntry event = (ComponentEntry) app.events.get(i);
            LinearLayout row = new LinearLayout(context);

            // Even rows get the preference background and odd rows stay transparent, which stripes
            // the list.
            if ((i % 2) == 0)
                row.setBackgroundColor(bgColor);
            else
                row.setBackgroundColor(Color.TRANSPARENT);

            lib3c_check_box box = new lib3c_check_box(context);
            TableRow.LayoutParams lparams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.addView(box, lparams);

            // This first image gets no drawable. It is sized to image_width and answers clicks
            // like the icon.
            AppCompatImageView image = new AppCompatImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setId(event.eventIndex);
            image.setTag(event);
            image.setOnClickListener(this);
            lparams = new TableRow.LayoutParams(image_width, TableRow.LayoutParams.MATCH_PARENT);
            row.addView(image, lparams);

            image = new AppCompatImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // -1 marks an action not found in eventNames. Such an event gets the custom icon
            // instead of the info icon, and italic text.
            if (event.eventIndex == -1) {
                if (lightTheme)
                    image.setImageResource(R.drawable.action_custom_light);
                else
                    image.setImageResource(R.drawable.action_custom);
            }
            else if (lightTheme)
                image.setImageResource(R.drawable.ic_action_about_light);
            else
                image.setImageResource(R.drawable.ic_action_about);
            image.setId(event.eventIndex);
            image.setTag(event);
            image.setOnClickListener(this);
            row.addView(image, imageParams);

            lib3c_text_view text = new lib3c_text_view(context);
            text.setPadding(4, 2, 4, 2);
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            String key = event.action;
            // Shows only the part after the last dot, so "android.intent.action.BOOT_COMPLETED"
            // shows "BOOT_COMPLETED". A name without dots is shown whole, because lastIndexOf
            // returns -1.
            text.setText(key.substring(key.lastIndexOf('.') + 1));
            text.setGravity(Gravity.CENTER_VERTICAL);
            // Vendor apps get the primary color; all other apps get the secondary one.
            if (AppUtils.isVendorApp(app.appInfo))
                text.setTextColor(primaryTextColor);
            else
                text.setTextColor(secondaryTextColor);
            text.setTag(event);
            text.setOnClickListener(this);
            if (event.eventIndex == -1) {
                text.setTypeface(null, Typeface.ITALIC);
            }
            row.addView(text, params);

            // Set enables
            if (!AppUtils.isComponentDisabled(context, app.packageName, event.components))
                box.setChecked(true);
            box.setOnCheckedChangeListener(this);
            // onCheckedChanged reads these back in this order: app, event, containing table.
            box.setTag(new Object[]{app, event, table});
            box.setFocusable(false);
            // Toggling is disabled for packages whose name starts with this prefix.
            box.setEnabled(!app.packageName.startsWith("ccc71."));
            // Without root or pseudo-root the box is hidden but still takes up its space, which
            // keeps the columns aligned.
            if (!lib3c_root.rootAvailable && !lib3c_root.pseudoRoot) {
                box.setVisibility(View.INVISIBLE);
            }

            // Add row
            table.addView(row, params);
        }
    }

    /**
     * Shows or hides the four user-apps views together, with GONE freeing their space, and starts
     * loading user apps each time they are shown. rootView must already exist; views missing from
     * the current layout are skipped.
     */
    public final void setUserAppsVisible(boolean visible) {
        View v = rootView.findViewById(R.id.user_apps_layout);
        if (v != null)
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        v = rootView.findViewById(R.id.user_apps_table);
        if (v != null)
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        v = rootView.findViewById(R.id.add_user_apps_table);
        if (v != null)
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        v = rootView.findViewById(R.id.separator_table);
        if (v != null)
            v.setVisibility(visible ? View.VISIBLE : View.GONE);

        rootView.requestLayout();

        if (visible)
            loadUserApps();
    }

    /**
     * Returns if there is no context. Otherwise it saves the list's scroll state before detaching
     * the adapter and passes that state to the new StartupTask.
     */
    public final void refreshApps() {
        Context context = getSafeContext();
        if (context == null) return;

        rootView.findViewById(R.id.progress_indicator).setVisibility(View.VISIBLE);
        
        ListView list = rootView.findViewById(R.id.apps_table);
        Bundle bundle = ViewUtils.saveListState(list);
        list.setAdapter(null);
        
        synchronized (lock) {
            // The old task is cancelled without interruption, and items is emptied in the same
            // locked block in which the new task is started and registered.
            if (loadTask != null && !loadTask.isCancelled())
                loadTask.cancel(false);
            items.clear();
            loadTask = new StartupTask(9, this, bundle).executeUI();

            registerTask(loadTask);
        }
    }

    /**
     * Starts a LoadTask for the user-apps section. setUserAppsVisible calls it each time the
     * section is shown.
     */
    public final void loadUserApps() {
        Context context = getSafeContext();
        if (context == null) return;
        registerTask(new LoadTask(this, context).executeUI());
    }

    /**
     * Jumps to the next item whose package or label contains the text, starting after the last
     * hit, and wraps to the top when no later item matches. With hits at 3 and 8 and
     * lastFilterPosition 3, a call scrolls to 8 and the next call wraps back to 3. If nothing
     * matches, the list does not scroll and lastFilterPosition keeps its value.
     */
    @Override
    public final void searchApps(String newText) {
        newText = newText.toLowerCase();
        ListView list = rootView.findViewById(R.id.apps_table);
    
        // With no earlier hit, the start index is first visible, and the pre-increment below
        // skips that index; e.g. first visible 5 means the scan begins at 6.
        int pos = lastFilterPosition;
        if (pos == ListView.INVALID_POSITION) {
            pos = list.getFirstVisiblePosition();
        }
    
        int max = items.size();
        while (true) {
            // Running past the end marks the forward scan as failed, so the wrap-around loop runs.
            if (++pos >= max) {
                pos = ListView.INVALID_POSITION;
                break;
            }
            AppInfo2 appInfo = (AppInfo2) items.get(pos);
            if (appInfo.packageName.toLowerCase().contains(newText) || appInfo.label.toLowerCase().contains(newText)) {
                break;
            }
        }
        if (pos == ListView.INVALID_POSITION) {
            // wrap around and search from the start
            for (int i = 0; i < max; i++) {
                AppInfo2 appInfo = (AppInfo2) items.get(i);
                if (appInfo.packageName.toLowerCase().contains(newText) || appInfo.label.toLowerCase().contains(newText)) {
                    pos = i;
                    break;
                }
            }
        }
        if (pos != ListView.INVALID_POSITION) {
            lastFilterPosition = pos;
            // Scrolls the hit to the top of the list over 250 ms.
            list.smoothScrollToPositionFromTop(pos, 0, 250);
        }
    }

    @Override
    public final void onItemSelected(lib3c_drop_down spinner, int index) {
       // Valid indexes are bounded by the ids array; any other index falls back to defaultIndex
       // with no event id.
       if (index >= 0 && index < getResources().getStringArray(R.array.array_event_ids).length) {
            selectedEventIndex = index;
            if (selectedEventIndex == 0)
                eventId = null;
            else
                eventId = getResources().getStringArray(R.array.array_event_ids)[selectedEventIndex];
        } else {
            selectedEventIndex = defaultIndex;
            eventId = null;
        }
       // Uses the raw index, not the corrected selectedEventIndex.
       setUserAppsVisible(index == 1);

       refreshApps();
    }

    @Override
    public final String getHelpUrl() {
        return "https://help.example/wp/?page_id=218";
    }

    /**
     * Handles three request codes: 9841 for the filter dialog opened from the options menu, 200
     * for the app picker opened by the add button, and 100 for an action result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9841 && resultCode == Activity.RESULT_OK && data != null) {
            filterType = (FilterType) data.getSerializableExtra("filterType");
            textFilter = data.getStringExtra("textFilter");
            refreshOptionsMenu();
            // The filter type ordinal is stored under a key built from this fragment's tag, so
            // fragments with different tags keep separate filters.
            String prefName = "appFilter_" + getTag();
            Prefs.putInt(filterType.ordinal(), prefName);
            refreshApps();
        }
        else if (requestCode == 100) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                String action = data.getAction();
                if ("uninstall".equals(action) || "reset".equals(action) || "move".equals(action)
                        || "backup".equals(action)) {
                    // The other tabs are notified and this list reloads only while the fragment is
                    // attached.
                    if (!isNotAttached()) {
                        notifyFragmentUpdate("backups");
                        notifyFragmentUpdate("apps");
                        notifyFragmentUpdate("easy");
                        notifyFragmentUpdate("permission");
                        refreshApps();
                    }

                } else if ("freeze".equals(action)) {
                    // A "freeze" result reloads only this list.
                    refreshApps();
                }
            }
        }
        else if (requestCode == 200 && resultCode != Activity.RESULT_CANCELED) {
            if (data != null) {
                String packageName = data.getStringExtra("ccc71.at.packagename");
                new StartupTask(10, this, packageName).execute();
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object[] params = (Object[]) buttonView.getTag();
        // Passes the tag's app, event and table, plus the new checked state, to StartupToggleTask.
        registerTask(new StartupToggleTask(this, buttonView).executeUI(params[0], params[1], params[2], isChecked));
    }

    /**
     * Handles three kinds of view: the add-user-apps button, event cells (tag ComponentEntry) and
     * app rows (tag AppInfo). The button is matched by id, so that check comes first.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        Object tag = view.getTag();

        if (id == R.id.add_user_apps_table) {
            Intent i = new Intent(getSafeContext(), apps_selection.class);
            startActivityForResult(i, 200);
            return;
        }

        if (tag instanceof ComponentEntry) {
            ComponentEntry track = (ComponentEntry) tag;

            // Pop a window with full description
            Activity activity = getActivity();
            if (activity == null) return;

            if (track.eventIndex != -1) {
                // eventIndex is a position in eventNames and is used here to index
                // eventDescriptions.
                String description = eventDescriptions[track.eventIndex];
                new AlertDialogHelper(activity, description, null, false, false);
            }
            else {
                Context context = getContext();
                if (context != null)
                    UiUtils.showMessage(context, context.getString(R.string.text_custom_event));
            }
        }
        else if (tag instanceof AppInfo) {
            AppInfo app = (AppInfo) tag;

            LinearLayout table = (LinearLayout) view;
            // The first child stays; the rows added below it are removed until only it remains,
            // which collapses the app.
            if (table.getChildCount() > 1) {
                // already shown
                while (table.getChildCount() > 1)
                    table.removeViewAt(1);
                app.expanded = false;
            }
            else {
                app.expanded = true;
                Activity activity = getActivity();
                // If events are not loaded yet, a loading text is shown and LoadEventsTask
                // receives the table; otherwise the rows are built at once.
                if (app.events == null && activity != null) {
                    lib3c_text_view loading = new lib3c_text_view(activity);
                    loading.setId(R.id.loading);
                    loading.setText(R.string.text_loading);
                    loading.setGravity(Gravity.CENTER);
                    table.addView(loading, textParams);
                    // The third constructor argument is 0 here and 1 in onItemClick.
                    registerTask(new LoadEventsTask(this, app, 0).executeUI(table));
                }
                else {
                    // load events immediately
                    addEventRows(table, app);
                }
            }

        }
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.at_menu_reset, menu);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-inflates the layout, then rebinds the drop-down and reloads the list into the new
        // views.
        replaceRootView(R.layout.at_events_list);

        setupEventSpinner();

        refreshApps();
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Context context = getSafeContext();
        // Closed in onDestroy.
        database = new AppInfoDatabase(context, 0);
        eventNames = getResources().getStringArray(R.array.event_names);
        eventDescriptions = getResources().getStringArray(R.array.event_descriptions);

        lightTheme = Prefs.isLightTheme();

        spanParams.span = 3;
        spanParams.bottomMargin = 4;
        spanParams.topMargin = 4;

        context = getSafeContext();
        primaryTextColor = Prefs.getPrimaryTextColor();
        secondaryTextColor = Prefs.getSecondaryTextColor();

        // A 10 dp right margin, so density 2.0 gives 20 pixels. The width uses the same formula as
        // addEventRows.
        int margin_width = (int) (context.getResources().getDisplayMetrics().density * 10);
        int image_width = (int) ((6.0f + Prefs.getTextSize()) * context.getResources().getDisplayMetrics().density);
        imageParams = new TableRow.LayoutParams(image_width, TableRow.LayoutParams.MATCH_PARENT);
        imageParams.rightMargin = margin_width;

        // Resolves the theme's elevated background attribute, giving 0 if the theme lacks it; the
        // TypedArray is recycled at once.
        int[] attrs = {R.attr.elevatedBackground};
        TypedArray styledAttributes = getSafeContext().obtainStyledAttributes(attrs);
        elevatedBackgroundId = styledAttributes.getResourceId(0, 0);
        styledAttributes.recycle();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createRootView(inflater, container, R.layout.at_events_list);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The startup argument preselects index 1, which also shows the user-apps section. It
            // must be set before setupEventSpinner reads it.
            if (arguments.getBoolean("ccc71.STARTUP")) {
                selectedEventIndex = 1;
            }
        }

        setupEventSpinner();

        return rootView;
    }

    @Override
    public final void onDestroy() {
        synchronized (lock) {
            // Cancelled with interruption, under the same lock refreshApps uses.
            if (loadTask != null) loadTask.cancel(true);
        }
        // Once eventNames is null, a loadEvents still running hits the NullPointerException it
        // catches and stops early.
        eventNames = null;
        eventDescriptions = null;
        database.close();
        super.onDestroy();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo app = (AppInfo) parent.getAdapter().getItem(position);

        // A details row starts a StartupTask with code 11 when appInfo is set; any other row
        // toggles its expansion, as in onClick.
        if (app.opensDetails) {
            if (app.appInfo != null) {
                registerTask(new StartupTask(11, this, app).executeUI());
            }
        }
        else {
            LinearLayout ll = (LinearLayout) view;
            if (ll.getChildCount() > 1) {
                // already shown
                while (ll.getChildCount() > 1)
                    ll.removeViewAt(1);
                app.expanded = false;
            }
            else {
                app.expanded = true;
                Activity activity = getActivity();
                if (app.events == null && activity != null) {
                    lib3c_text_view loading = new lib3c_text_view(activity);
                    loading.setId(R.id.loading);
                    loading.setText(R.string.text_loading);
                    loading.setGravity(Gravity.CENTER);
                    ll.addView(loading, textParams);
                    registerTask(new LoadEventsTask(this, app, 1).executeUI(ll));
                }
                else {
                    // load events immediately
                    addEventRows(ll, app);
                }
            }

        }
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_reset) {
            Activity activity = getActivity();
            // Reset asks for confirmation first, and is skipped when the activity is gone or
            // finishing.
            if (activity != null && !activity.isFinishing()) {
                new AlertDialogHelper(activity, R.string.text_confirm_reset, new Dispatcher2(11, this, activity), true, false);
            }
        } else if (itemId == R.id.menu_filter_app) {
            Intent intent = new Intent(getSafeContext(), lib3c_filter_dialog.class);
            // The dialog receives the current filter state; its answer comes back under request
            // code 9841.
            intent.putExtra("filterType", filterType);
            intent.putExtra("textFilter", textFilter);
            startActivityForResult(intent, 9841);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Remember our own attributes
        outState.putString("textFilter", textFilter);
    }
    
    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    
        // Restore our own attributes
        if (savedInstanceState != null) {
            // A missing key yields null, and the readers of textFilter check for that.
            textFilter = (String) savedInstanceState.get("textFilter");
        }
    }


    /**
     * Synchronized on app, so loads for one app run one at a time, and app.events is set before
     * parsing, so any later call returns at once. It parses the APK manifest into component
     * entries and merges their actions into one ComponentEntry per distinct action.
     */
    public static void loadEvents(AppEventsFragment fragment, @NonNull AppInfo app) {
        synchronized (app) {
            if (app.events != null) {
                // do not duplicate event load
                return;
            }
            app.events = new ArrayList<>();

            ApkManifestReader xml = new ApkManifestReader(18);
            ArrayList list = new ArrayList<>();
            // parse writes its results into list through this field.
            xml.results = list;
            xml.filter = null;
            xml.parse(app.packageName, AppUtils.getApkPath(app.appInfo));
            for (int i = 0; i < list.size(); i++) {
                ComponentEntry container = (ComponentEntry) list.get(i);
                for (int k = 0; k < container.actions.size(); k++) {
                    ComponentEntry entry;
                    String data = (String) container.actions.get(k);
                    // Actions ending in .MAIN or .VIEW are skipped entirely.
                    if (data.endsWith(".MAIN") || data.endsWith(".VIEW")) continue;
                    int l;
                    // A linear search for an event with the same action; l ends equal to the size
                    // when none exists.
                    for (l = 0; l < app.events.size(); l++) {
                        if (((ComponentEntry) app.events.get(l)).action.equals(data))
                            break;
                    }
                    if (l == app.events.size()) {
                        entry = new ComponentEntry();
                        entry.components = container.className;
                        entry.action = data;
                        if (!app.events.contains(entry)) {
                            app.events.add(entry);
                            // Stays -1 when the action is not in eventNames.
                            entry.eventIndex = -1;
                            try {
                                for (l = 0; l < fragment.eventNames.length; l++) {
                                    if (fragment.eventNames[l].equals(entry.action)) {
                                        entry.eventIndex = l;
                                        break;
                                    }
                                }
                            }
                            catch (NullPointerException ignored) {
                                // Reached when onDestroy has nulled eventNames; app.events then
                                // keeps only the entries added so far.
                                return;
                            }
                        }
                    } else {
                        ComponentEntry ee = (ComponentEntry) app.events.get(l);
                        if (ee.components == null) {
                            ee.components = container.className;
                        } else {
                            // Component names accumulate space-separated. Only a whole name
                            // already present is skipped.
                            if (!(" " + ee.components + " ").contains(" " + container.className + " "))
                                ee.components = ee.components + " " + container.className;
                        }
                    }
                }
            }
        }
    }
}
