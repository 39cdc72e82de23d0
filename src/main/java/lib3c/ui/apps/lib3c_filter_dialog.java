/*
 * Dialog activity that edits an app filter made of three parts read from the launching intent: a
 * FilterType, a text query and a comma-separated tag config. onCreate fills the search view and
 * the user, system and "none" check boxes from those extras, and it starts a FreezeConfigTask when
 * tags are given. The check box handlers keep at least one of user or system checked and clear the
 * none box when tags change. OK packs the same three extras into a result intent, while cancel
 * finishes without a result. Submitted queries are saved in a settings database and offered as
 * suggestions.
 */
package lib3c.ui.apps;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import app.core.AndroidHelpers;
import app.core.BaseActivity;
import app.core.CheckBoxListener;
import app.core.CloseListener;
import app.core.FilterAdapter;
import app.core.FilterType;
import app.core.FreezeConfigTask;
import app.core.QueryListener;
import app.core.SearchSuggestionAdapter;
import app.core.SettingsDatabase;
import app.core.SuggestionListener;

import ccc71.am.R;

import java.util.HashMap;

import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_full_size_grid_view;
import lib3c.ui.widgets.lib3c_search_view;

/**
 * Dialog activity to edit the application filter
 */
@SuppressWarnings({"deprecation", "RedundantSuppression"})
public class lib3c_filter_dialog extends BaseActivity implements
        CloseListener, QueryListener, SuggestionListener, CompoundButton.OnCheckedChangeListener, CheckBoxListener
{
    /**
     * The current filter type
     */
    public FilterType filterType;
    /**
     * The text filter search view
     */
    public lib3c_search_view searchView;
    /**
     * The search close button
     */
    public View searchCloseButton;
    /**
     * The none check box
     */
    public lib3c_check_box noneCheckBox;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This activity handles clicks on both buttons; onClick tells them apart by view id.
        setPositiveButton(android.R.string.ok, this);
        setNegativeButton(android.R.string.cancel, this);

        Intent intent = getIntent();
        // Without an intent there is nothing to edit, so the dialog closes before any view is set
        // up.
        if (intent == null) {
            finish();
            return;
        }
        setContentView(R.layout.manage_filter_limited);
        setTitleView(R.layout.manage_filter_title);

        // Null when the extra is missing, and then both the user and system boxes start unchecked.
        filterType = (FilterType) intent.getSerializableExtra("filterType");

        searchView = findViewById(R.id.et_text_filter);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchCloseButton = searchView.findViewById(R.id.search_close_btn);
        // The search view's own close button is routed to onClick, which clears the query and
        // hides the keyboard.
        searchCloseButton.setOnClickListener(this);

        searchView.setInputType(InputType.TYPE_CLASS_TEXT |
                               InputType.TYPE_TEXT_VARIATION_FILTER |
                               InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchView.setOnSuggestionListener(this);

        // Show the query
        searchView.setQuery(intent.getStringExtra("textFilter"), false);
        searchView.clearFocus();

        ////////////////
        // SUGGESTION //
        ////////////////
        searchView.createSuggestions("app_filter");

        //////////
        // NONE //
        //////////
        noneCheckBox = findViewById(R.id.button_none);
        noneCheckBox.setOnCheckedChangeListener(this);
        noneCheckBox.setAllowIndeterminate(true);
        String config = intent.getStringExtra("filterTags");
        // A null config means tags are not part of this filter, so the tag list and grid are
        // hidden and no task is started.
        if (config == null) {
            findViewById(R.id.list_tags).setVisibility(View.GONE);
            findViewById(R.id.gv_data).setVisibility(View.GONE);
        } else {
            // "none" checks the none box and "-none" makes it indeterminate; onClick writes these
            // same two strings back when no tag is selected.
            boolean none = config.equals("none") || config.equals("-none");
            if (none) {
                if (config.equals("none"))
                    noneCheckBox.setChecked(true);
                else
                    noneCheckBox.setIndeterminate(true);
            }
            new FreezeConfigTask(this, none, config).execute(new Void[0]);
        }

        ////////////
        // FILTER //
        ////////////
        lib3c_check_box cb = findViewById(R.id.cb_user);
        // All checks both boxes, while User or System checks only one. Listeners are attached
        // after setChecked, so these initial values do not run onCheckedChanged.
        cb.setChecked(filterType == FilterType.All || filterType == FilterType.User);
        cb.setOnCheckedChangeListener(this);
        cb = findViewById(R.id.cb_system);
        cb.setChecked(filterType == FilterType.All || filterType == FilterType.System);
        cb.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onDestroy()
    {
        // Releases the search view's resources before the base teardown.
        searchView.releaseResources();

        super.onDestroy();
    }

    @Override
    public final boolean onClose()
    {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText)
    {
        // Non-empty text is not handled here; only an empty or null query makes the close button
        // visible and reports the change as handled.
        if (newText != null && newText.length() != 0) return false;

        searchCloseButton.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query)
    {
        // The database is opened for this one submit and closed before the suggestions are
        // refreshed.
        SettingsDatabase database = new SettingsDatabase(getApplicationContext(), 5);
        boolean changed = database.addSearchString("app_filter", query);

        database.close();

        // Suggestions are rebuilt only when addSearchString reports that something changed.
        if (changed)
            searchView.updateSuggestions("app_filter");
        AndroidHelpers.hideKeyboard(this, searchView);
        return true;
    }

    @Override
    public final boolean onSuggestionSelect(int position)
    {
        SearchSuggestionAdapter adapter = (SearchSuggestionAdapter) searchView.getSuggestionsAdapter();
        String value = adapter.getSearchStringAt(position);
        // Passing false only fills the box without submitting the query.
        searchView.setQuery(value, false);
        return true;
    }

    @Override
    public final boolean onSuggestionClick(int position)
    {
        SearchSuggestionAdapter adapter = (SearchSuggestionAdapter) searchView.getSuggestionsAdapter();
        String value = adapter.getSearchStringAt(position);
        // Passing true submits the query as well, unlike onSuggestionSelect.
        searchView.setQuery(value, true);
        return true;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // At least one of user or system stays checked: unchecking one forces the other on and
        // narrows filterType to it, and checking it again widens back to All. Example: from All,
        // unchecking user checks system and sets System; checking user then gives All.
        if (buttonView.getId() == R.id.cb_user) {
            if (!isChecked) {
                CheckBox cb = findViewById(R.id.cb_system);
                cb.setChecked(true);
                filterType = FilterType.System;
            } else if (filterType == FilterType.System) {
                filterType = FilterType.All;
            }
        } else if (buttonView.getId() == R.id.cb_system) {
            if (!isChecked) {
                CheckBox cb = findViewById(R.id.cb_user);
                cb.setChecked(true);
                filterType = FilterType.User;
            } else if (filterType == FilterType.User) {
                filterType = FilterType.All;
            }
        } else if (buttonView.getId() == R.id.button_none) {
            // Checking none clears every tag selection in the grid, and unchecking it leaves the
            // selections as they are.
            if (isChecked) {
                lib3c_full_size_grid_view gridView = findViewById(R.id.gv_data);
                if (gridView != null) {
                    FilterAdapter adapter = (FilterAdapter) gridView.getAdapter();
                    if (adapter != null)
                        adapter.clearSelection();
                }
            }
        } else {
            // Any other check box routed here resets none to neither checked nor indeterminate.
            noneCheckBox.setChecked(false);
            noneCheckBox.setIndeterminate(false);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.button_ok) {
            Intent intent = new Intent();
            intent.putExtra("filterType", filterType);
            intent.putExtra("textFilter", searchView.getQuery().toString());
            StringBuilder config = new StringBuilder();
            // Starts empty, so a missing grid or adapter yields no tags.
            HashMap<String, Integer> d = new HashMap<>();
            lib3c_full_size_grid_view gridView = findViewById(R.id.gv_data);
            if (gridView != null) {
                FilterAdapter adapter = (FilterAdapter) gridView.getAdapter();
                if (adapter != null) {
                    d = adapter.selections;
                }
            }
            // Each selection maps to a tag: null or 0 is skipped, -1 is written with a leading
            // "-", and any other value is written as the bare key. Example: {a=1, b=-1, c=0} gives
            // "a,-b", in HashMap iteration order, which is not fixed.
            for (String key : d.keySet()) {
                Integer val = d.get(key);
                if (val != null && val != 0) {
                    if (config.length() != 0)
                        config.append(",");
                    if (val == -1)
                        config.append("-");
                    config.append(key);
                }
            }
            // The none box decides the value only when no tag is selected: indeterminate gives
            // "-none", checked gives "none", and otherwise the empty string is sent.
            if (config.length() == 0 && noneCheckBox.indeterminate) {
                intent.putExtra("filterTags", "-none");
            } else if (config.length() == 0 && noneCheckBox.isChecked()) {
                intent.putExtra("filterTags", "none");
            } else {
                intent.putExtra("filterTags", config.toString());
            }

            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.button_cancel) {
            finish();
        } else if (id == R.id.search_close_btn) {
            // Clear the search
            searchView.setQuery("", false);
            AndroidHelpers.hideKeyboard(this, searchView);
        } else {
            // Clicks on any other id go to the base class handler.
            super.onClick(view);
        }
    }

    @Override
    public final void onCheckedChanged2(@NonNull lib3c_check_box cb, Boolean newValue) {
        // Only a true value clears the none box; false or null leaves it unchanged.
        if (newValue != null && newValue) {
            noneCheckBox.setChecked(false);
            noneCheckBox.setIndeterminate(false);
        }
    }
}
