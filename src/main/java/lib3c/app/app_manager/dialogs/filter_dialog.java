/*
 * Shows the current app-list filter as a dialog and returns the edited filter as a result intent.
 * onCreate reads the launching intent's extras into the search box, the user/system boxes, the
 * tri-state attribute boxes, the optional backup-date row and the "none" tag box. The OK branch of
 * onClick writes them back under the same keys, with putCheckBoxExtra undoing applyCheckBoxExtra.
 * The checkbox listeners keep choices consistent while the dialog is open: one of user/system
 * stays checked, the three install-state boxes exclude each other, and the "none" tag box clears
 * when another choice is made.
 */
package lib3c.app.app_manager.dialogs;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.core.AndroidHelpers;
import app.core.BaseActivity;
import app.core.CheckBoxListener;
import app.core.CloseListener;
import app.core.DropDownListener;
import app.core.FilterAdapter;
import app.core.FilterType;
import app.core.OdexDialogTask;
import app.core.QueryListener;
import app.core.SearchSuggestionAdapter;
import app.core.SettingsDatabase;
import app.core.SuggestionListener;

import ccc71.am.R;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_drop_date;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_full_size_grid_view;
import lib3c.ui.widgets.lib3c_search_view;

public class filter_dialog extends BaseActivity implements CompoundButton.OnCheckedChangeListener, CloseListener, QueryListener, SuggestionListener, CheckBoxListener, DropDownListener {
	/**
	 * Tracks the user/system choice and is kept current by onCheckedChanged; at OK it is written
	 * out as is, not re-read from the boxes.
	 */
	public FilterType filterType;
	public lib3c_search_view searchView;
	public lib3c_check_box noneCheckBox;
	public View searchCloseButton;
	public lib3c_drop_date backupDatePicker;
	public lib3c_drop_down dateTypeDropDown;
	/**
	 * Set only when the intent carries a backup date; the same object goes to the picker and is
	 * returned at OK.
	 */
	public Date backupDate;

	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(Bundle savedInstanceState) {			
		super.onCreate(savedInstanceState);
	   
		// Both buttons report to this activity, so their clicks arrive in onClick and are told
		// apart by view id.
		setPositiveButton(android.R.string.ok, this);
		setNegativeButton(android.R.string.cancel, this);

		// Get intent
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		
		setContentView(R.layout.manage_filter);
		setTitleView(R.layout.manage_filter_title);
				
		// setup types filter
		this.filterType = (FilterType)intent.getSerializableExtra("filterType");

		// setup search view
		searchView = ((lib3c_search_view)findViewById(R.id.et_text_filter));
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);
		SearchManager manager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
		if (manager != null)
			searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
		
		// handle the close button ourselves
		searchCloseButton = searchView.findViewById(R.id.search_close_btn);
		searchCloseButton.setOnClickListener(this);
		searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
							  | InputType.TYPE_CLASS_TEXT 
							  | InputType.TYPE_TEXT_VARIATION_FILTER);
		searchView.setOnSuggestionListener(this);
		// Passing false fills in the prior text without submitting it, so onQueryTextSubmit does
		// not save it again as a suggestion.
		searchView.setQuery(intent.getStringExtra("textFilter"), false);
		searchView.clearFocus();
		// Uses the same "app_filter" key that onQueryTextSubmit saves new search strings under.
		searchView.createSuggestions("app_filter");

		// Handle the date picker selection
		if (!intent.hasExtra("filterBackupDate")) {
			findViewById(R.id.ll_filter_date).setVisibility(View.GONE);
		}
		else {
			dateTypeDropDown = findViewById(R.id.dd_filter_date);
			dateTypeDropDown.setEntries(new String[] { getApplicationContext().getString(R.string.text_date_ignored),
													   getApplicationContext().getString(R.string.text_before),
													   getApplicationContext().getString(R.string.text_after) });
			backupDatePicker = (lib3c_drop_date)findViewById(R.id.b_date);
			backupDate = (Date)intent.getSerializableExtra("filterBackupDate");
			if (backupDate == null)
				backupDate = new Date();
			backupDatePicker.setCurrentDate(backupDate);
			// Maps the extra to the drop-down index: absent gives 0 (ignored), false gives 1
			// (before), true gives 2 (after). For example, filterBackupDateType=true selects
			// "after" and enables the picker.
			int type = 0;
			if (intent.hasExtra("filterBackupDateType")) {
				if (intent.getBooleanExtra("filterBackupDateType", false)) {
					type = 2;
				}
				else {
					type = 1;
				}
			}
			dateTypeDropDown.setSelected(type);
			backupDatePicker.setEnabled(type != 0);
			dateTypeDropDown.setOnItemSelectedListener(this);
		}
		
		// setup items already checked
		@SuppressLint("CutPasteId")
		final lib3c_check_box cbUser = ((lib3c_check_box)findViewById(R.id.cb_user));
		
		// Both boxes start checked for All; User or System checks only its own box, and any other
		// value, including null, leaves it unchecked.
		cbUser.setChecked(this.filterType == FilterType.All || this.filterType == FilterType.User);
		// The listener is attached after the initial setChecked, so prefilling does not run
		// onCheckedChanged or alter filterType.
		cbUser.setOnCheckedChangeListener(this);

		this.noneCheckBox = ((lib3c_check_box)findViewById(R.id.button_none));
		this.noneCheckBox.setOnCheckedChangeListener(this);
		// The "none" box has three states: checked stands for the tag string "none", indeterminate
		// for "-none".
		this.noneCheckBox.setAllowIndeterminate(true);
		
		@SuppressLint("CutPasteId")
		final lib3c_check_box cbSystem = ((lib3c_check_box)findViewById(R.id.cb_system));
		cbSystem.setChecked(this.filterType == FilterType.All || this.filterType == FilterType.System);
		cbSystem.setOnCheckedChangeListener(this);
		
		// These keys, spelled exactly as here, must match the ones putCheckBoxExtra writes in
		// onClick, or a saved state would not come back.
		applyCheckBoxExtra(((lib3c_check_box)findViewById(R.id.cb_protect)), intent, "protected");
		applyCheckBoxExtra(((lib3c_check_box)findViewById(R.id.cb_frozen)), intent, "frozen");
		applyCheckBoxExtra(((lib3c_check_box)findViewById(R.id.cb_crystal)), intent, "crystallized");
		applyCheckBoxExtra(((lib3c_check_box)findViewById(R.id.cb_full_screen)), intent, "fullscreen");
		applyCheckBoxExtra(((lib3c_check_box)findViewById(R.id.cb_rotate)), intent, "fitlerRotate");
		applyCheckBoxExtra(((lib3c_check_box)findViewById(R.id.cb_screen_on)), intent, "filterScreenOn");
		applyCheckBoxExtra(((lib3c_check_box)findViewById(R.id.cb_notif)), intent, "filterNotif");
		applyCheckBoxExtra(((lib3c_check_box)findViewById(R.id.cb_bundle)), intent, "filterBundle");
		applyCheckBoxExtra(((lib3c_check_box)findViewById(R.id.cb_link)), intent, "filterLink");
		
		// Magisk support
		@SuppressLint("CutPasteId")
		final lib3c_check_box cbMagisk = ((lib3c_check_box)findViewById(R.id.cb_magisk));
		applyCheckBoxExtra(cbMagisk, intent, "filterMagisk");
		// The box is only hidden when root is not ready; its state is still written at OK.
		if (lib3c_root.isRootReady) cbMagisk.setVisibility(View.VISIBLE);
		else cbMagisk.setVisibility(View.GONE);
		
		@SuppressLint("CutPasteId")
		final lib3c_check_box cbUninstall = ((lib3c_check_box)findViewById(R.id.cb_uninstall));
		applyCheckBoxExtra(cbUninstall, intent, "filterUninstall");
		if (lib3c_root.canUseRoot()) cbUninstall.setVisibility(View.VISIBLE);
		else cbUninstall.setVisibility(View.GONE);
		
		// Backup & Restore
		@SuppressLint("CutPasteId")
		final lib3c_check_box cbNoninstalled = ((lib3c_check_box)findViewById(R.id.cb_noninstalled));
		cbNoninstalled.setOnCheckedChangeListener(this);
		// The "apps" extra decides what cb_noninstalled means. It is "to backup" here; otherwise
		// it is "to install" and the behavior section is hidden.
		if (intent.getBooleanExtra("apps", false)) {
			cbNoninstalled.setText(R.string.text_to_backup);
			applyCheckBoxExtra(cbNoninstalled, intent, "filterToBackup");
		}
		else {
			findViewById(R.id.behavior).setVisibility(View.GONE);

			applyCheckBoxExtra(cbNoninstalled, intent, "toinstall");
		}

		@SuppressLint("CutPasteId")
		final lib3c_check_box cbUpgradable = ((lib3c_check_box)findViewById(R.id.cb_upgradable));
		// The upgradable and updatable boxes are plain two-state booleans, not tri-state like the
		// others.
		cbUpgradable.setChecked(intent.getBooleanExtra("filterUpgradable", false));
		cbUpgradable.setOnCheckedChangeListener(this);
		
		@SuppressLint("CutPasteId")
		final lib3c_check_box cbUpdatable = ((lib3c_check_box)findViewById(R.id.cb_updatable));
		cbUpdatable.setChecked(intent.getBooleanExtra("filterUpdatable", false));
		cbUpdatable.setOnCheckedChangeListener(this);
						
		// setup the rest
		this.prepareAdjustDialog();
		
		// setup tags filter
		final String prevTags = intent.getStringExtra("filterTags");
		// Only the exact strings "none" and "-none" set the "none" box; other tag strings are left
		// to the task with the grid.
		boolean none = prevTags != null && (prevTags.equals("none") || prevTags.equals("-none"));
		if (none) {
			if (prevTags.equals("none")) 
				this.noneCheckBox.setChecked(true);
			else
				this.noneCheckBox.setIndeterminate(true);
		}

		OdexDialogTask task = new OdexDialogTask(this, prevTags, none);
		task.execute();
	}
	
	@Override
	public final void onDestroy() { 
		this.searchView.releaseResources(); 
		super.onDestroy(); 
	} 
	
	/**
	 * Maps an optional boolean extra to three box states: a missing key gives unchecked, true
	 * gives checked, and false gives indeterminate. For example, "frozen"=false shows the frozen
	 * box indeterminate.
	 */
	public static void applyCheckBoxExtra(lib3c_check_box cb, Intent intent, String extra) {
		if (intent.hasExtra(extra)) {
			if (intent.getBooleanExtra(extra, false)) {
				cb.setChecked(true);
			}
			else {
				cb.setIndeterminate(true);
			}
		}
		else {
			cb.setChecked(false);
		}
	}

	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		((lib3c_full_size_grid_view)findViewById(R.id.gv_data)).setNumColumns(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2);
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		final int id = buttonView.getId();
		if (id == R.id.cb_user) {
			// Unchecking user forces system on, so the filter never excludes both kinds. The
			// system callback fired by that setChecked still sees the old filterType, and
			// filterType becomes System right after.
			if (!isChecked) {
				((CheckBox)findViewById(R.id.cb_system)).setChecked(true);
				filterType = FilterType.System;
			}
			else if (filterType == FilterType.System)
				filterType = FilterType.All;
		}
		else if (id == R.id.cb_system) {
			if (!isChecked) {
				((CheckBox)findViewById(R.id.cb_user)).setChecked(true);
				filterType = FilterType.User;
			}
			else if (filterType == FilterType.User) 
				filterType = FilterType.All;
		}
		else if (id == R.id.cb_noninstalled && isChecked) {
			((CheckBox)findViewById(R.id.cb_upgradable)).setChecked(false);
			((CheckBox)findViewById(R.id.cb_updatable)).setChecked(false);
		}
		else if (id == R.id.cb_upgradable && isChecked) {
			((CheckBox)findViewById(R.id.cb_noninstalled)).setChecked(false);
			((CheckBox)findViewById(R.id.cb_updatable)).setChecked(false);
		}
		else if (id == R.id.cb_updatable && isChecked) {
			((CheckBox)findViewById(R.id.cb_upgradable)).setChecked(false);
			((CheckBox)findViewById(R.id.cb_noninstalled)).setChecked(false);
		}
		else if (id == R.id.button_none) {
			// Checking "none" clears every tag selection in the grid. The grid or its adapter may
			// not be set up yet, hence the null checks.
			if (isChecked) {
				lib3c_full_size_grid_view gridView = findViewById(R.id.gv_data);
				if (gridView != null) {
					FilterAdapter adapter = (FilterAdapter)gridView.getAdapter();
					if (adapter != null) {
						adapter.clearSelections();
					}
				}
			}
		}
		else {
			// Reached by any other box, and also by an install-state box being unchecked. It
			// resets "none" fully, clearing both its checked and indeterminate states.
			noneCheckBox.setChecked(false);
			noneCheckBox.setIndeterminate(false);
		}
	}
	
	@Override
	public final boolean onClose()
	{
		// nothing to do: the search view clears itself
		return false;
	}

	@Override
	public final boolean onQueryTextChange(final String newText)
	{
		// An empty query keeps the close button visible; returning true marks the change handled.
		if (newText == null || newText.length() == 0)
		{
			this.searchCloseButton.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(final String searchString)
	{
		// Save suggestion, then hide the keyboard
		final SettingsDatabase database = new SettingsDatabase(getApplicationContext(), 5);
		// The suggestion list is rebuilt only when addSearchString reports that the stored strings
		// changed.
		final boolean updated = database.addSearchString("app_filter", searchString);
		database.close();
		if (updated)
			searchView.updateSuggestions("app_filter");
		AndroidHelpers.hideKeyboard(this, this.searchView);
		return true;
	}

	@Override
	public final boolean onSuggestionClick(final int position)
	{
		final SearchSuggestionAdapter adapter = (SearchSuggestionAdapter)this.searchView.getSuggestionsAdapter();
		// A click submits the query, so onQueryTextSubmit saves it. Selection in
		// onSuggestionSelect only fills the text in.
		searchView.setQuery(adapter.getSearchStringAt(position), true);
		return true;
	}

	@Override
	public final boolean onSuggestionSelect(final int position)
	{
		final SearchSuggestionAdapter adapter = (SearchSuggestionAdapter)this.searchView.getSuggestionsAdapter();
		searchView.setQuery(adapter.getSearchStringAt(position), false);
		return true;
	}

	@Override
	public final void onCheckedChanged2(final lib3c_check_box buttonView, final Boolean isChecked) {
		// The Boolean may be null; only an explicit true clears the "none" box.
		if (isChecked != null && isChecked) {
			noneCheckBox.setChecked(false);
			noneCheckBox.setIndeterminate(false);
		}
	}
	
	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == R.id.button_ok) {
			// The result is built from an empty intent, so any key not written here counts as
			// unset when onCreate reads it next time.
			final Intent nextIntent = new Intent();
			
			nextIntent.putExtra("filterType", this.filterType);
			nextIntent.putExtra("textFilter", this.searchView.getQuery().toString());
			putCheckBoxExtra(R.id.cb_protect, nextIntent, "protected");
			putCheckBoxExtra(R.id.cb_frozen, nextIntent, "frozen");
			putCheckBoxExtra(R.id.cb_crystal, nextIntent, "crystallized");
			putCheckBoxExtra(R.id.cb_full_screen, nextIntent, "fullscreen");
			putCheckBoxExtra(R.id.cb_rotate, nextIntent, "fitlerRotate");
			putCheckBoxExtra(R.id.cb_screen_on, nextIntent, "filterScreenOn");
			putCheckBoxExtra(R.id.cb_bundle, nextIntent, "filterBundle");
			putCheckBoxExtra(R.id.cb_notif, nextIntent, "filterNotif");
			putCheckBoxExtra(R.id.cb_link, nextIntent, "filterLink");
			putCheckBoxExtra(R.id.cb_magisk, nextIntent, "filterMagisk");
			putCheckBoxExtra(R.id.cb_uninstall, nextIntent, "filterUninstall");
			
			// Backup/Restore
			putCheckBoxExtra(R.id.cb_noninstalled, nextIntent, "filterToBackup");
			// Both backup and install keys get the same box state whatever the "apps" mode was.
			putCheckBoxExtra(R.id.cb_noninstalled, nextIntent, "toinstall");
			nextIntent.putExtra("filterUpgradable", ((CheckBox)findViewById(R.id.cb_upgradable)).isChecked());
			nextIntent.putExtra("filterUpdatable", ((CheckBox)findViewById(R.id.cb_updatable)).isChecked());
			if (dateTypeDropDown != null) {
				// Writes the inverse of the mapping read in onCreate. Case 0 leaves the key out.
				switch (dateTypeDropDown.getSelected()) {
					case 1: nextIntent.putExtra("filterBackupDateType", false);
							break;
					case 2: nextIntent.putExtra("filterBackupDateType", true);
							break;
					// A selection outside 0 to 2 matches no case and, like 0, leaves the key out.
					case 0: nextIntent.removeExtra("filterBackupDateType");
				}
				// The date is returned even when the type is "ignored", so it is kept for the next
				// opening.
				nextIntent.putExtra("filterBackupDate", backupDate);
			}
			// collect the selected tags
			StringBuilder tags = new StringBuilder();

			lib3c_full_size_grid_view gridView = findViewById(R.id.gv_data);
			HashMap<String, Integer> states;
			FilterAdapter adapter;
			// Falls back to an empty map when the grid has no adapter yet, which yields an empty
			// tag string.
			if (gridView != null && (adapter = (FilterAdapter) gridView.getAdapter()) != null) {
				states = adapter.tagStates;
			}
			else states = new HashMap<>();

			// Builds a comma-joined list: state 0 or null is skipped, -1 gets a "-" prefix, and
			// any other value is written plain. For example, {a=1, b=-1, c=0} gives "a,-b" (order
			// follows HashMap iteration).
			for (String package_tag : states.keySet()) {
				Integer state = states.get(package_tag);
				if (state == null || state == 0) continue;
				if (tags.length() != 0) tags.append(",");
				if (state == -1) tags.append("-");
				tags.append(package_tag);
			}
			// The "none" states matter only when no tag is selected, and indeterminate is tested
			// first, so "-none" wins. Otherwise the tag list, possibly empty, is written.
			if (tags.length() == 0 && noneCheckBox.indeterminate) nextIntent.putExtra("filterTags", "-none");
			else if (tags.length() == 0 && noneCheckBox.isChecked()) nextIntent.putExtra("filterTags", "none");
			else nextIntent.putExtra("filterTags", tags.toString());
			
			// send back result
			setResult(RESULT_OK, nextIntent);
			finish();
		}
		else if (id == R.id.button_cancel) {
			finish();
		}
		else if (id == R.id.search_close_btn) {
			// Clears the query without submitting it, then hides the keyboard; onClose does
			// nothing itself.
			this.searchView.setQuery("", false);
			AndroidHelpers.hideKeyboard(this, this.searchView);
		}
		else super.onClick(view);
	}
	
	/**
	 * Undoes applyCheckBoxExtra: indeterminate writes false, checked writes true, and unchecked
	 * writes no key at all.
	 */
	public final void putCheckBoxExtra(int cbId, Intent intent, String extra) {
		lib3c_check_box cb = findViewById(cbId);
		if (cb.indeterminate) intent.putExtra(extra, false);
		else if (cb.isChecked()) intent.putExtra(extra, true);
	}

	@Override
	public final void onItemSelected(final lib3c_drop_down spinner, final int selected) {
		// Keeps the picker usable only when the date type is before or after, matching the state
		// set in onCreate.
		backupDatePicker.setEnabled(selected != 0);
	}
}
