package app.core;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

/** Runs an authentication prompt; below API 28 it shows the app's own FingerprintDialog. */
public class PromptFragment extends Fragment {
    /** State shared by the prompt and its fingerprint dialog. */
    public static final class State {
        /** 0 none, 1 waiting for a finger, 2 error, 3 authenticated. */
        public int iconState;
        public final MutableLiveData<Integer> fingerprintState = new MutableLiveData<>();
        public final MutableLiveData<CharSequence> helpMessage = new MutableLiveData<>();

        public void setHelpMessage(CharSequence message) {
            helpMessage.setValue(message);
        }
    }

    public final State viewModel = new State();

    public boolean isUsingFingerprintDialog() {
        return Build.VERSION.SDK_INT < 28;
    }

    /** Shows the message in the fingerprint dialog in its error state. */
    public void showHelpMessage(CharSequence message) {
        viewModel.fingerprintState.setValue(2);
        viewModel.setHelpMessage(message);
    }
}
