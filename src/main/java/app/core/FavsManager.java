package app.core;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import ccc71.am.R;

/**
 * Handles the "new favourite" row of the favourites list: asks for a name and a path and lets the
 * callback store them.
 */
public final class FavsManager implements NewFavListener {
    public final Activity activity;
    public final FavsAdapter adapter;
    public final FavsHolder holder;

    public FavsManager(Activity activity, FavsAdapter adapter, FavsHolder holder) {
        this.activity = activity;
        this.adapter = adapter;
        this.holder = holder;
    }

    /** Shows the name and path fields filled with the given values; OK hands them to the callback. */
    public static void showEditDialog(Activity activity, String name, String path, NewFavCallback callback) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        EditText nameField = new EditText(activity);
        nameField.setHint(R.string.text_name);
        nameField.setSingleLine(true);
        nameField.setText(name);
        layout.addView(nameField);
        EditText pathField = new EditText(activity);
        pathField.setHint(R.string.text_path);
        pathField.setSingleLine(true);
        pathField.setText(path);
        layout.addView(pathField);
        callback.nameField = nameField;
        callback.pathField = pathField;

        AlertBuilder builder = new AlertBuilder(activity);
        builder.setTitle(R.string.text_favs);
        builder.setView(layout);
        builder.setPositiveButton(android.R.string.ok, callback);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show(true, null);
    }
}
