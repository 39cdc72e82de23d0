package app.core;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The rows of a search history cursor whose search_string contains the typed text, ignoring case.
 * The wrapped cursor keeps its rows; this view only maps positions onto the matching ones.
 */
public final class FilteredCursor extends CursorWrapper {
    private final ArrayList<Integer> rows = new ArrayList<>();
    private int position = -1;

    public FilteredCursor(Cursor cursor, String constraint) {
        super(cursor);
        String filter = constraint.toLowerCase(Locale.getDefault());
        int column = cursor.getColumnIndex("search_string");
        for (int i = 0; cursor.moveToPosition(i); i++) {
            String text = cursor.getString(column);
            if (text != null && text.toLowerCase(Locale.getDefault()).contains(filter)) {
                rows.add(i);
            }
        }
        moveToPosition(-1);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean moveToPosition(int newPosition) {
        int count = rows.size();
        if (newPosition >= count) {
            position = count;
            return false;
        }
        if (newPosition < 0) {
            position = -1;
            return false;
        }
        position = newPosition;
        return super.moveToPosition(rows.get(newPosition));
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(rows.size() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    @Override
    public boolean isFirst() {
        return position == 0 && !rows.isEmpty();
    }

    @Override
    public boolean isLast() {
        return !rows.isEmpty() && position == rows.size() - 1;
    }

    @Override
    public boolean isBeforeFirst() {
        return rows.isEmpty() || position == -1;
    }

    @Override
    public boolean isAfterLast() {
        return rows.isEmpty() || position == rows.size();
    }

    /**
     * The wrapped cursor stays open: the adapter still filters from it and closes it itself.
     */
    @Override
    public void close() {
    }
}
