package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import ccc71.am.R;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Test button of the network profile editor: tries to open the folder described by the fields as
 * they stand now. The dialog's buttons stay disabled until the test ends; the edited profile
 * itself is only changed by Save.
 */
public final class TestProfileListener implements View.OnClickListener {
    public final EditText name;
    public final ConnectionProfile profile;
    public final ViewGroup view;
    public final EditText server;
    public final EditText path;
    public final AlertDialog dialog;
    public final Activity activity;

    public TestProfileListener(EditText name, ConnectionProfile profile, ViewGroup view, EditText server, EditText path, AlertDialog dialog, Activity activity) {
        this.name = name;
        this.profile = profile;
        this.view = view;
        this.server = server;
        this.path = path;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConnectionProfile test = new ConnectionProfile();
        test.name = name.getText().toString();
        test.domain = ((EditText) view.findViewById(R.id.edit_domain)).getText().toString();
        test.user = ((EditText) view.findViewById(R.id.edit_user)).getText().toString();
        test.password = ((EditText) view.findViewById(R.id.edit_password)).getText().toString();
        test.server = server.getText().toString();
        test.port = ((EditText) view.findViewById(R.id.edit_port)).getText().toString();
        test.path = path.getText().toString();
        test.secure = ((CheckBox) view.findViewById(R.id.cb_secure)).isChecked();
        lib3c_drop_down dropDown = view.findViewById(R.id.sp_type);
        test.type = ListUtil.getTypeValues(7)[dropDown.getSelected()];
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
        new ExportTask(activity, test, activity, dialog).executeUI();
    }
}
