/*
 * List adapter for saved network share profiles. Row 0 is a fixed "new" item, and each later row
 * shows one profile name with edit and delete buttons wired back to this adapter. The edit, copy
 * and new actions all open the dialog built by showEditDialog. In that dialog the chosen
 * connection type decides, through updateFields, which rows are visible and which hint the path
 * field shows. updateButtons enables OK and Test only when the fields required for that type are
 * filled.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import ccc71.am.R;

import lib3c.lib3c_root;
import lib3c.ui.browse.widgets.lib3c_browse_edit_item;
import lib3c.ui.browse.widgets.lib3c_browse_new_net_item;
import lib3c.ui.widgets.lib3c_drop_down;

public final class NetAdapter extends BaseAdapter implements OnDeleteItemListener, OnEditItemListener, OnNewItemListener {
    public final Context context;
    public final Activity activity;
    public final boolean useNewIcons;
    public final boolean useLightIcons;
    /**
     * Background for odd rows; even rows get 0.
     */
    public final int stripeColor;
    public final lib3c_browse_new_net_item newItem;
    /**
     * Profile data: extra holds the names as a String[] and owner holds a ConnectionProfile[],
     * both read at row position minus one because row 0 is the new item.
     */
    public final NamesHolder store;

    public NetAdapter(Activity activity, NamesHolder store) {
        // store profiles
        this.store = store;

        // Save activity and app context
        this.activity = activity;
        this.context = activity.getApplicationContext();

        // Create new net item
        int newIcon = R.drawable.marker;
        // The marker icon is the default; new-style icons pick a light or dark edit icon from the
        // theme.
        if (Prefs.useNewIcons()) {
            newIcon = Prefs.isLightTheme() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit;
        }
        // Built once and returned for row 0 on every getView call, with this adapter as its
        // new-item listener.
        newItem = new lib3c_browse_new_net_item(activity, store, newIcon);
        newItem.setOnNewListener(this);

        // Remember settings
        useNewIcons = Prefs.useNewIcons();
        // Theme and icon preferences are read once here, so rows drawn later keep these values
        // until a new adapter is built.
        useLightIcons = Prefs.isLightTheme();
        stripeColor = Prefs.getStripeColor();
    }

    // Show the edit dialog for a new or existing net item
    public static void showEditDialog(final Activity activity, final NetAdapter adapter, ConnectionProfile profile) {
        // Inflated with no parent because the dialog owns the view; the spinner lists the network
        // types from a resource array.
        final ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.at_explorer_net_edit, null, false);
        final lib3c_drop_down spinner = view.findViewById(R.id.sp_type);
        spinner.setEntries(R.array.network_type);

        // create a new net item if none was given
        final ConnectionProfile finalProfile;
        // A null profile starts a blank one. The same object goes to both the save and test
        // listeners, so they work on one shared instance.
        if (profile != null) {
            finalProfile = profile;
        } else {
            finalProfile = new ConnectionProfile();
        }

        AlertBuilder builder = new AlertBuilder(activity);
        builder.setView(view);
        builder.setCancelable(true);
        int shortcut_net = R.drawable.shortcut_net;
        if (Prefs.useNewIcons()) {
            shortcut_net = Prefs.isLightTheme() ? R.drawable.location_web_site_light : R.drawable.location_web_site;
        }
        builder.setIcon(shortcut_net);
        builder.setTitle(R.string.text_edit_net);
        builder.setPositiveButton(android.R.string.ok, new SaveProfileListener(activity, finalProfile, view, spinner, adapter));
        builder.setNeutralButton(R.string.button_test, null);
        builder.setNegativeButton(android.R.string.cancel, new DialogButtonListener(1));

        // Dialog buttons exist only after show, which is why the field setup, the validation and
        // the Test handler all come after this call.
        final AlertDialog d = builder.show(true, null);

        final EditText path = view.findViewById(R.id.edit_path);
        // Type changes go through IdentitySelectionListener, which gets the same dialog, view and
        // path field that updateFields takes.
        spinner.setOnItemSelectedListener(new IdentitySelectionListener(d, view, path, activity));

        // Set current selection, if any
        if (profile != null && profile.type != 0) {
            // A stored type of 0 is treated as unset and falls to the first spinner entry;
            // otherwise ListUtil.ordinal turns the stored type into its spinner position.
            spinner.setSelected(ListUtil.ordinal(profile.type));
            updateFields(d, view, path, ListUtil.ordinal(profile.type));
        } else {
            spinner.setSelected(0);
            updateFields(d, view, path, 0);
        }

        final EditText name = view.findViewById(R.id.edit_name);
        final EditText hostname = view.findViewById(R.id.edit_server);

        if (profile != null) {
            // For a profile copied by onNewItem the name is null, so the name field shows empty
            // and OK stays disabled until a name is typed.
            name.setText(profile.name);
            ((EditText) view.findViewById(R.id.edit_domain)).setText(profile.domain);
            ((EditText) view.findViewById(R.id.edit_user)).setText(profile.user);
            ((EditText) view.findViewById(R.id.edit_password)).setText(profile.password);
            path.setText(profile.path);
            hostname.setText(profile.server);
            ((EditText) view.findViewById(R.id.edit_port)).setText(profile.port);
            ((CheckBox) view.findViewById(R.id.cb_secure)).setChecked(profile.secure);
        }

        ProfileFieldWatcher validator = new ProfileFieldWatcher(d, view);
        name.addTextChangedListener(validator);
        hostname.addTextChangedListener(validator);
        path.addTextChangedListener(validator);
        // The setText calls above ran before the watcher was attached, so it is fired once by hand
        // to cover the prefilled text.
        validator.onTextChanged("", 0, 0, 0);

        // Setting the click handler on the shown dialog's button, rather than through the builder,
        // keeps the dialog from being dismissed when Test is pressed.
        d.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new TestProfileListener(name, finalProfile, view, hostname, path, d, activity));
    }

    /**
     * Notifies observers of the roots URI of the documents provider whose authority is the package
     * name plus ".shares", so they re-query its roots; any failure is logged and swallowed.
     */
    public static void refreshRoots() {
        Context c = lib3c_root.getAppContext();
        final String providerId = c.getPackageName() + ".shares";

        try {
            Uri uri = DocumentsContract.buildRootsUri(providerId);
            c.getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            Log.e("3c.ui.browse", "Failed to refresh provider's roots");
        }
    }

    /**
     * Enables OK and Test only when the name is non-empty, the path is non-empty for types 1 and
     * 3, and the server is non-empty unless the type is 4 or 5. Example: type 3 with a name and a
     * server but an empty path leaves both buttons disabled.
     */
    public static void updateButtons(final AlertDialog dialog, ViewGroup view) {
        EditText name = view.findViewById(R.id.edit_name);
        EditText hostname = view.findViewById(R.id.edit_server);
        EditText path = view.findViewById(R.id.edit_path);
        lib3c_drop_down spinner = view.findViewById(R.id.sp_type);

        String path_text = path.getText().toString();

        int selected = spinner.getSelected();
        // The spinner position is mapped through ListUtil.values(7) to the stored type value, and
        // the checks below compare against those values, not against positions.
        int connection_type = ListUtil.values(7)[selected];

        boolean ok = name.getText().toString().length() != 0;

        if (ok) {
            if ((connection_type == 1 || connection_type == 3) && path_text.length() == 0) {
                ok = false;
            }
        }

        String hostname_text = hostname.getText().toString();
        if (ok) {
            if (hostname_text.length() == 0 &&
                    connection_type != 5 && connection_type != 4) {
                ok = false;
            }
        }

        if (ok) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(true);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
        }
        // Requests a new layout after the visibility and enabled changes.
        view.requestLayout();
    }

    /**
     * Hides the input rows the selected type does not use and sets the path hint, then re-checks
     * the buttons.
     */
    public static void updateFields(AlertDialog d, ViewGroup view, EditText path, int which_type) {
        final int connection_type = ListUtil.values(7)[which_type];

        // Show all rows first
        view.findViewById(R.id.row_domain).setVisibility(View.VISIBLE);
        // Every row is made visible first so each case below only has to hide rows, and switching
        // types never leaves a row hidden from an earlier choice.
        view.findViewById(R.id.row_user).setVisibility(View.VISIBLE);
        view.findViewById(R.id.row_password).setVisibility(View.VISIBLE);
        view.findViewById(R.id.row_server).setVisibility(View.VISIBLE);
        view.findViewById(R.id.row_port).setVisibility(View.VISIBLE);

        // Ordinals 3 and 4 hide domain, user, password, server and port alike; any ordinal past 5
        // takes the default and hides only domain.
        switch (ListUtil.ordinal(connection_type)) {
            case 0:
                view.findViewById(R.id.row_port).setVisibility(View.GONE);
                break;
            case 1:
                view.findViewById(R.id.row_domain).setVisibility(View.GONE);
                break;
            case 2:
                view.findViewById(R.id.row_domain).setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                view.findViewById(R.id.row_domain).setVisibility(View.GONE);
                view.findViewById(R.id.row_user).setVisibility(View.GONE);
                view.findViewById(R.id.row_password).setVisibility(View.GONE);
                view.findViewById(R.id.row_server).setVisibility(View.GONE);
                view.findViewById(R.id.row_port).setVisibility(View.GONE);
                break;
            case 5:
                view.findViewById(R.id.row_port).setVisibility(View.GONE);
                break;
            default:
                view.findViewById(R.id.row_domain).setVisibility(View.GONE);
                break;
        }

        // Ordinals 0, 2 and 6 get the required hint, and 1, 3, 4 and 5 the optional one; any other
        // value keeps the previous hint.
        switch (ListUtil.ordinal(connection_type)) {
            case 0:
            case 2:
            case 6:
                path.setHint(R.string.text_net_required_hint);
                break;
            case 1:
            case 3:
            case 4:
            case 5:
                path.setHint(R.string.text_net_optional_hint);
                break;
            default:
                break;
        }

        // Buttons are re-checked on every type change because the path and server requirements
        // depend on the type.
        updateButtons(d, view);
    }

    @Override // Delete item
    public void onDeleteItem(lib3c_browse_edit_item editor) {
        // Which entry?
        final int which = (int) editor.getTag();

        // The tag holds the row position, so the name sits at which - 1. The confirmation appends
        // that name, and IndexedAction is given the row position itself.
        new AlertDialogHelper(activity, 22, activity.getString(R.string.text_confirm_net_delete) + "\n" + ((String[]) store.extra)[which - 1], new IndexedAction(which, 1, this));
    }

    @Override // Edit profile
    public void onEditItem(lib3c_browse_edit_item editor) {
        // Which entry?
        final int which = (int) editor.getTag();

        // The same row-minus-one offset indexes the profile array.
        ConnectionProfile profile = ((ConnectionProfile[]) store.owner)[which - 1];
        showEditDialog(activity, this, profile);
    }

    // Add profile/copy current
    public void onNewItem(String name) {
        // A null name opens a blank dialog. Otherwise the first profile with that name is copied
        // field by field with the name cleared, so the source object is left untouched. If no name
        // matches, nothing is shown.
        if (name == null) {
            showEditDialog(activity, this, null);
        } else {
            for (ConnectionProfile ex : (ConnectionProfile[]) store.owner) {
                if (ex.name.equals(name)) {
                    ConnectionProfile profile = new ConnectionProfile();
                    profile.type = ex.type;
                    profile.domain = ex.domain;
                    profile.user = ex.user;
                    profile.password = ex.password;
                    profile.path = ex.path;
                    profile.server = ex.server;
                    profile.port = ex.port;
                    profile.secure = ex.secure;
                    profile.name = null;
                    showEditDialog(activity, this, profile);
                    return;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // One extra row for the new item at position 0.
        return ((String[]) store.extra).length + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            // The "new" row has no profile name.
            return null;
        }
        return ((String[]) store.extra)[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep the list from offering the new-item view for recycling into a
        // profile row, which lets getView cast convertView to lib3c_browse_edit_item.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (position == 0) {
            // Always first
            view = newItem;
        } else {
            // A fresh row gets the collection icon when new-style icons are on, and its delete and
            // edit listeners.
            if (convertView == null) {
                int net_icon = R.drawable.shortcut_folder;
                if (useNewIcons) {
                    net_icon = useLightIcons ? R.drawable.collections_collection_light : R.drawable.collections_collection;
                }
                String net_profile = ((String[]) store.extra)[position - 1];
                lib3c_browse_edit_item item = new lib3c_browse_edit_item(net_icon, activity, net_profile);

                // Delete and edit buttons
                item.setOnDeleteListener(this);
                item.setOnEditListener(this);
                view = item;
            } else {
                // A recycled row keeps the listeners it got when created, so only its shown name
                // is replaced.
                view = convertView;
                ((lib3c_browse_edit_item) view).setFileName(((String[]) store.extra)[position - 1]);
            }

            // Remember which entry this view shows
            view.setTag(position);
        }

        // Odd positions get stripeColor and even ones 0, so the stripes start on the first profile
        // row.
        if (position % 2 != 0) {
            view.setBackgroundColor(stripeColor);
        } else {
            view.setBackgroundColor(0);
        }

        // The row itself takes no clicks or focus; actions go through the item's own delete and
        // edit listeners.
        view.setClickable(false);
        view.setFocusable(false);

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);

        // Each observer is logged at warning level after normal registration.
        Log.w("3c.ui.browse", "Received observer: " + observer);
    }
}
