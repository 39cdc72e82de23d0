/*
 * Lets the user check one or more apps in a list and returns the choice as an activity result.
 * onCreate reads the options and any preselected packages from the intent and starts a
 * MultiTypeAsyncTask of type 1 for this activity. applyFilter rebuilds the list from apps for the
 * current filter; the select-all checkboxes and the filter button change the shared AppInfo2
 * selection flags or the filter and then call it again. OK packs the label, the '|'-joined package
 * names and a PNG icon into the result.
 */
package lib3c.ui.select_apps;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import app.core.AppInfo2;
import app.core.AppInfoDatabase;
import app.core.AppListAdapter;
import app.core.BaseActivity;
import app.core.FilterType;
import app.core.MultiTypeAsyncTask;
import app.core.Prefs;
import app.core.SizeFormatter;

import ccc71.am.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_check_box;

public class apps_selection extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Filled from the "selection" array extra, but replaced by the split "ccc71.at.packagename"
     * string when that extra is present.
     */
    public String[] selectedPackages;
    public ArrayList apps;
    public ListView listView;
    public boolean multiSelect = false;
    public boolean excludeSelf = false;
    /**
     * When true, OK with nothing checked still returns RESULT_OK with the multi-app label and an
     * empty package string; otherwise it just finishes.
     */
    public boolean emptyOk = false;
    /**
     * The filter button cycles this through User, System and All.
     */
    public FilterType filter = FilterType.All;
    public AppListAdapter adapter = null;
    public AppInfoDatabase appCache = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setPositiveButton(android.R.string.ok, this);
        this.setNegativeButton(android.R.string.cancel, this);
        this.setContentView(R.layout.at_loading);

        // Opened here for the list adapters and closed in onDestroy.
        this.appCache = new AppInfoDatabase(getApplicationContext(), 0);

        // settings from intent
        Intent intent = this.getIntent();
        if (intent != null) {
            this.multiSelect = intent.getBooleanExtra("ccc71.at.multi.select", false);
            this.excludeSelf = intent.getBooleanExtra("ccc71.at.exclude.self", false);
            this.emptyOk = intent.getBooleanExtra("empty_ok", false);
            this.selectedPackages = intent.getStringArrayExtra("selection");

            String selected = intent.getStringExtra("ccc71.at.packagename");
            if (selected != null) {
                // A "a|b" string becomes two package names and takes priority over the array
                // extra.
                this.selectedPackages = SizeFormatter.split(selected, '|');
            }
        }

        this.setTitleView(R.layout.apps_selection_title);
        new MultiTypeAsyncTask(1, this).executeUI(new Activity[]{this});
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.appCache.close();
        this.appCache = null;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The plain select-all box changes only non-system apps and the system one only system
        // apps, whatever the current filter, so hidden apps change too.
        int id = buttonView.getId();
        for (AppInfo2 info : (ArrayList<AppInfo2>) this.apps) {
            if (!info.isSystem && id == R.id.cb_select_all) {
                info.selected = isChecked;
            } else if (info.isSystem && id == R.id.cb_select_all_system) {
                info.selected = isChecked;
            }
        }
        // Rebuilds the adapter so the changed checks show in the list.
        this.applyFilter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // OK is accepted from the layout button or the dialog's positive button.
        if (id == R.id.button_ok || id == android.R.id.button1) {
            // OK
            Intent intent = new Intent();

            // collect the checked apps
            ArrayList list = new ArrayList();
            // Reads the full apps list, so checked apps hidden by the filter are returned too.
            ArrayList entries = this.apps;
            int size = entries.size();
            for (int i = 0; i < size; i++) {
                if (((AppInfo2) entries.get(i)).selected) {
                    list.add((AppInfo2) entries.get(i));
                }
            }
            if (list.isEmpty() && !this.emptyOk) {
                this.finish();
                return;
            }
            Drawable icon;
            // One app returns its own label, package and icon; several return a generic label,
            // names joined like "a|b|c" with no trailing bar, and this app's own icon.
            if (list.size() == 1) {
                intent.putExtra("ccc71.at.app.name", ((AppInfo2)list.get(0)).label);
                intent.putExtra("ccc71.at.packagename", ((AppInfo2)list.get(0)).packageName);
                icon = ((AppInfo2)list.get(0)).iconDrawable;
            } else {
                intent.putExtra("ccc71.at.app.name", this.getString(R.string.text_multi_apps));
                int ll = list.size();
                StringBuilder packages = new StringBuilder();
                for (int i = 0; i < ll; i++) {
                    packages.append(((AppInfo2)list.get(i)).packageName);
                    if (i < ll - 1) {
                        packages.append("|");
                    }
                }
                intent.putExtra("ccc71.at.packagename", packages.toString());
                icon = this.getPackageManager().getApplicationIcon(this.getApplicationInfo());
            }

            // send icon as byte array
            if (icon instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) icon;
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                bd.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bout);
                intent.putExtra("ccc71.at.icon", bout.toByteArray());
            }

            this.setResult(RESULT_OK, intent);
            this.finish();
        } else if (id == R.id.button_cancel || id == android.R.id.button2) {
            // cancel
            this.finish();
        } else if (id == R.id.iv_filter) {
            lib3c_check_box cb = this.findViewById(R.id.cb_select_all);
            lib3c_check_box cb2 = this.findViewById(R.id.cb_select_all_system);
            // Moves on by ordinal: 0 to User, 1 to System, 2 to All. Each select-all box shows
            // only when its kind of app can be listed; INVISIBLE keeps its space in the layout.
            switch (this.filter.ordinal()) {
                case 0:
                    this.filter = FilterType.User;
                    cb.setVisibility(View.VISIBLE);
                    cb2.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    this.filter = FilterType.System;
                    cb.setVisibility(View.INVISIBLE);
                    cb2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    this.filter = FilterType.All;
                    cb.setVisibility(View.VISIBLE);
                    cb2.setVisibility(View.VISIBLE);
                    break;
            }

            ImageView v1 = (ImageView) v;
            // The tint follows the new ordinal: 0 uses black or white for the theme, 1 the
            // secondary colour, 2 the primary colour. An empty state set matches every view state.
            switch (this.filter.ordinal()) {
                case 0:
                    int[][] states = new int[][]{new int[0]};
                    int[] colors = new int[]{Prefs.isLightTheme() ? Color.BLACK : Color.WHITE};
                    v1.setImageTintList(new ColorStateList(states, colors));
                    break;
                case 1:
                    states = new int[][]{new int[0]};
                    colors = new int[]{Prefs.getSecondaryColor()};
                    v1.setImageTintList(new ColorStateList(states, colors));
                    break;
                case 2:
                    states = new int[][]{new int[0]};
                    colors = new int[]{Prefs.getPrimaryColor()};
                    v1.setImageTintList(new ColorStateList(states, colors));
                    break;
            }

            this.applyFilter();
        }
    }

    /**
     * User and System views are new lists holding the same AppInfo2 objects, so selection flags
     * stay shared with apps. All passes apps itself.
     */
    public final void applyFilter() {
        ArrayList list;
        if (this.filter == FilterType.User) {
            list = new ArrayList();
            for (AppInfo2 info : (ArrayList<AppInfo2>) this.apps) {
                if (!info.isSystem) {
                    list.add(info);
                }
            }
        } else if (this.filter == FilterType.System) {
            list = new ArrayList();
            for (AppInfo2 info : (ArrayList<AppInfo2>) this.apps) {
                if (info.isSystem) {
                    list.add(info);
                }
            }
        } else {
            list = this.apps;
        }

        // A new adapter is made on every call, sharing the same app cache.
        this.listView.setAdapter(this.adapter = new AppListAdapter(this, list, this.appCache));
    }
}
