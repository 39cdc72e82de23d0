/*
 * Shows saved search strings for one history group in a cursor-backed suggestion list, and acts as
 * its own filter provider and delete-button listener. The cursor field keeps the unfiltered
 * history cursor: runQuery builds a FilteredCursor over it for each typed constraint, and
 * changeCursor does not close it. A delete click reads the row's text through the tag set in
 * newView and removes that row from the search_history table for this group. It then loads a fresh
 * history cursor and swaps it in.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cursoradapter.widget.CursorAdapter;

import ccc71.am.R;

/**
 * Adapter for the search history suggestions. Each row has a button
 * that deletes its entry from the history.
 */
public final class SearchSuggestionAdapter extends CursorAdapter implements FilterQueryProvider, View.OnClickListener {
    public final String groupId;
    public final Context context;

    /**
     * Set by each newView call to the text view of the row that was just inflated. bindView looks
     * up the text view of the row it binds.
     */
    public TextView suggestionText ;

    /**
     * Unfiltered history cursor that filtered cursors are built from; it is replaced after each
     * delete.
     */
    public Cursor cursor;

    public SearchSuggestionAdapter(Context context, Cursor cursor, String panel) {
        super(context, cursor, false);
        this.context = context;
        groupId = panel;
        this.cursor = cursor ;

        setFilterQueryProvider(this);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        if (cursor != null) {
            String searchString = cursor.getString(cursor.getColumnIndex("search_string"));
            ((TextView) view.findViewById(R.id.text)).setText(searchString);
        }
    }

    @Override
    public final void changeCursor(Cursor cursor) {
        try {
            Cursor tempCursor = swapCursor(cursor);

            // The cursor that was swapped out is closed unless it is the one just installed or the
            // unfiltered base, which later filters still need.
            if (tempCursor != null && tempCursor != cursor &&
                    tempCursor != this.cursor)
                tempCursor.close();

            // Refresh drop down list
            notifyDataSetChanged();
        }
        catch (Throwable e) {
            Log.w("3c.ui.utils", "Failed to set filter " + cursor, e);
        }
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View v = li.inflate(R.layout.at_search_item, parent, false);
        /* keep ref to the text view */
        suggestionText = (TextView) v.findViewById(R.id.text);
        /* add listener to the delete button */
        AppCompatImageView img = (AppCompatImageView)v.findViewById(R.id.img);
        // The delete icon carries its row's text view as its tag, so onClick deletes whatever text
        // that row currently shows.
        img.setTag(suggestionText);
        img.setOnClickListener(this);
        ThemeUtils.applyTextScale(context, (ViewGroup) v);
        return v;
    }

    /**
     * Reads from mCursor, the cursor currently shown, which may be filtered; returns "" when there
     * is none.
     */
    public final String getSearchStringAt(int position) {
        if (mCursor != null) {
            mCursor.moveToPosition(position);
            return mCursor.getString(mCursor.getColumnIndex("search_string"));
        }
        return "";
    }

    @Override
    public final void onClick(View v) {
        String item = ((TextView) v.getTag()).getText().toString();
        /* remove from DB */
        SettingsDatabase db = new SettingsDatabase(context, 5);
        try {
            // Errors from the delete are swallowed, and the history is reloaded either way.
            db.getDB().delete("search_history", "group_id=? and search_string=?", new String[]{groupId, item});
        } catch (Exception ignored) {
        }
        cursor = db.getSearchHistory(groupId);
        db.close();
        /* set new cursor */
        changeCursor(cursor);
    }

    @Override
    public final Cursor runQuery(CharSequence constraint) {
        Cursor c;
        // A null constraint returns the unfiltered cursor; otherwise the filter is built on that
        // cursor, or null is returned when none is set.
        if (constraint == null)
            c = cursor;
        else {
            c = null;
            if (cursor!=null)
                c = new FilteredCursor(cursor, constraint.toString());
        }

        return c;
    }
}
