package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ccc71.am.R;

import lib3c.ui.widgets.lib3c_voltage_bar;

/**
 * Dialog button/item handler. kind 0: share the chosen backup items, the item index being the
 * share type (0 apk, 1 apk and info, 2 data backup). kind 5: apply the typed voltage to its bar.
 */
public final class ItemClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    public ItemClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Activity activity = ((Fragment) ((FreezeContext) owner).fragment).getActivity();
                if (activity != null) AppOperations.startAnalysis(activity, (ArrayList) data, which, false, null);
                return;
            }
            default: {
                String text = ((EditText) data).getText().toString().trim();
                try {
                    ((lib3c_voltage_bar) owner).setMV(Integer.parseInt(text));
                } catch (NumberFormatException e) {
                    ToastUtils.show(((EditText) data).getContext(), R.string.text_op_failed);
                }
            }
        }
    }
}
