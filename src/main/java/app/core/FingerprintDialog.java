package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ccc71.am.R;

/** The fingerprint prompt shown below API 28: an icon and a help text that follow the prompt's state. */
public class FingerprintDialog extends DialogFragment {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ResetTask resetTask = new ResetTask(this);
    public final PromptFragment.State viewModel;
    public ImageView iconView;
    public TextView helpView;
    public int errorColor = Color.RED;
    public int normalColor = Color.GRAY;

    public FingerprintDialog(PromptFragment.State viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fingerprint_dialog_layout, null);
        iconView = view.findViewById(R.id.fingerprint_icon);
        helpView = view.findViewById(R.id.fingerprint_help);
        viewModel.fingerprintState.observe(this, new ObjectWrapper(this));
        viewModel.helpMessage.observe(this, message -> helpView.setText(message));
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetTask.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }
}
