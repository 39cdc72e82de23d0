/*
 * Shows a translation table for the device's current locale in a ListView and lets the user search
 * it, send it and have it stored. onCreate starts BackgroundLoader with code 2 on this activity.
 * The list at R.id.translation_table is expected to carry a TranslationAdapter, and the search,
 * send and stop handlers read its parallel arrays (defaults, translations, resourceIds,
 * resourceNames) directly. The search runs only on submit, wraps around the list and moves the
 * matching row to the top. onStop hands the names and translations to BackgroundTask3 with code
 * 10.
 */
package lib3c.ui.settings.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import app.core.AndroidHelpers;
import app.core.AppBaseActivity;
import app.core.BackgroundLoader;
import app.core.BackgroundTask3;
import app.core.QueryListener;
import app.core.SendTranslationsTask;
import app.core.ToastUtils;
import app.core.TranslationAdapter;

import ccc71.am.R;

import java.util.Locale;

import lib3c.ui.widgets.lib3c_search_view;

public class lib3c_translate extends AppBaseActivity
implements QueryListener {
    /**
     * Locale of the current configuration. It names the language in the title and is the locale
     * used to lower-case translated values when searching, read back through the adapter's
     * activity reference.
     */
    public Locale locale;
    public MenuItem searchMenuItem;
    public lib3c_search_view searchView;
    
    @Override
    public String getHelpUrl() {
        return "https://docs.example/wp/?page_id=276";
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
        this.setContentView(R.layout.at_translate);

        this.locale = this.getResources().getConfiguration().locale;
    	this.setTitle(this.getString(R.string.translation) + " - " + this.locale.getDisplayLanguage());

        new BackgroundLoader(2, lib3c_translate.this).execute(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.at_menu_translate, menu);
        this.searchMenuItem = menu.findItem(R.id.menu_search);
        // Registers this activity as the QueryListener of the search view, so the submit and
        // text-change callbacks below receive its input.
        this.searchView = AndroidHelpers.setupSearchView(this, 0, null, this.searchMenuItem, this, null, null, false);
        // Typing alone does nothing, since onQueryTextChange returns false, so the submit button
        // is what starts a search.
        this.searchView.setSubmitButtonEnabled(true);
        
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // searchView is only set once the options menu has been created, so it can still be null
        // here.
        if (this.searchView != null) {
            this.searchView.releaseResources();
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }
    
    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty query stays "" and matches every row, because contains("") is true, so
        // submitting it jumps to the row after the top one.
        String q = "";
        if (!query.isEmpty()) {
            q = query.toLowerCase(Locale.getDefault());
        }
        
        // locate
        ListView tl = findViewById(R.id.translation_table);
        if (tl != null) {
            TranslationAdapter ta = (TranslationAdapter) tl.getAdapter();
            // The scan starts one past the first visible row, so a match already shown at the top
            // is skipped and repeated submits step to the next match; e.g. with row 4 at the top
            // of a 10-row list, rows 5 to 9 are checked, then 0 to 4.
            if (ta != null) {
                // found
                int current = tl.getFirstVisiblePosition() + 1;
                
                // get arrays
                String[] name = ta.defaults;
                String[] value = ta.translations;
                // resourceIds maps a list position to the index used in defaults and translations,
                // so both arrays are read through items[pos].
                int[] items = ta.resourceIds;
                
                // look after current position
                int pos = -1;
                lib3c_translate activity = (lib3c_translate) ta.activityRef.get();
                if (activity != null) {
                    // The scan bound comes from resourceNames.length, so resourceIds needs at
                    // least that many entries for items[pos] to stay in range.
                    int nb = ta.resourceNames.length;
                    
                    // 1. Look after current
                    for (pos = current; pos < nb; pos++) {
                        // Translated values are lower-cased with the display locale and default
                        // names with Locale.US, while the query used the system default locale. A
                        // row matches when either text contains the query, and a null default name
                        // is skipped.
                        String v = value[items[pos]].toLowerCase(activity.locale);
                        if (v.contains(q)) {
                            break;
                        }
                        String n = name[items[pos]];
                        if (n != null) {
                            n = n.toLowerCase(Locale.US);
                            if (n.contains(q)) {
                                break;
                            }
                        }
                    }
                    
                    // No match from current to the end, so scan again from row 0 up to, but not
                    // including, current.
                    if (pos >= nb) {
                        // 2. Look before current
                        for (pos = 0; pos < current; pos++) {
                            String v = value[items[pos]].toLowerCase(activity.locale);
                            if (v.contains(q)) {
                                break;
                            }
                            String n = name[items[pos]];
                            if (n != null) {
                                n = n.toLowerCase(Locale.US);
                                if (n.contains(q)) {
                                    break;
                                }
                            }
                        }
                        // The second loop only reaches current when it found nothing, so that
                        // value marks failure.
                        if (pos == current) {
                            // nothing found
                            pos = -1;
                        }
                    }
                    
                } else {
                    Log.w("app.ui", "Can't search!");
                }
                // pos also stays -1 when the adapter's activity reference has been cleared, which
                // shows the nothing-found toast.
                if (pos != -1) {
                    // select it
                    tl.setSelection(pos);
                    // An offset of 0 places the matched row at the very top of the list, which is
                    // where the next search starts counting from.
                    tl.setSelectionFromTop(pos, 0);
                } else {
                    ToastUtils.show(this, R.string.text_search_nothing_found);
                }
            }
        }
        
        // collapse the search box
        this.searchMenuItem.collapseActionView();
        // The search box is collapsed after every submit, found or not, and true marks the submit
        // as handled.
        return true;
    }
    
    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_send) {
            ListView tl = findViewById(R.id.translation_table);
            if (tl != null) {
                TranslationAdapter ta = (TranslationAdapter) tl.getAdapter();
                if (ta != null && ta.translations != null) {
                    String[] name = ta.resourceNames;
                    String[] value = ta.translations;
                    // Sent with an all-null defaults array of the same length as the translations,
                    // not with the adapter's defaults.
                    String[] defaults = new String[value.length];
                    new SendTranslationsTask(this, this, name, value, defaults).executeUI();
                }
            }
            // The send item is reported as handled even when no adapter or translations are
            // available.
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        
        super.onPause();
        
        ListView tl = findViewById(R.id.translation_table);
        if (tl != null) {
            tl.requestFocus();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        ListView tl = findViewById(R.id.translation_table);
        if (tl != null) {
            TranslationAdapter adapter = (TranslationAdapter) tl.getAdapter();
            if (adapter != null) {
                String[] names = adapter.resourceNames;
                String[] values = adapter.translations;
                
                // Nothing is stored while the adapter has no translations. Otherwise names and
                // values travel together as one Object array to BackgroundTask3 with code 10.
                if (values != null) {
                    // Store translations
                    new BackgroundTask3(10, this, new Object[]{names, values});
                }
            }
        }
    }
}
