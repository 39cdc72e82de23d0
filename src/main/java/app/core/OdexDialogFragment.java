package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import ccc71.am.R;

import java.util.ArrayList;

/**
 * Asks how the selected apps are odexed (odexMode) or deodexed, then runs PackageTask mode 2.
 * Stripping the dex files needs the odex support files, which OdexDialogTask checks when the box
 * is ticked.
 */
public final class OdexDialogFragment extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public final ArrayList selectedApps;
    public final boolean odexMode;
    public final Refreshable refreshListener;

    public OdexDialogFragment(Activity context, ArrayList selectedApps, boolean odexMode, ProgressListener listener) {
        super(context);
        this.selectedApps = selectedApps;
        this.odexMode = odexMode;
        this.refreshListener = listener::onFinished;
        setTitle(odexMode ? R.string.button_odex : R.string.button_deodex);
        setContentView(R.layout.odex_dialog);
        ((CheckBox) findViewById(R.id.cb_strip_dex)).setOnCheckedChangeListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            new OdexDialogTask(this, button).execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_ok) {
            OdexState state = new OdexState(this, odexMode,
                    ((CheckBox) findViewById(R.id.cb_fix_permissions)).isChecked(),
                    ((CheckBox) findViewById(R.id.cb_strip_dex)).isChecked());
            new PackageTask(state, activity, odexMode ? R.string.button_odex : R.string.button_deodex).executeUI();
        }
        dismiss();
    }
}
