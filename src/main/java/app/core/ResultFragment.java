package app.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricManager;
import androidx.fragment.app.Fragment;

import ccc71.am.R;

/**
 * The headless fragment behind an authentication prompt: it hands the outcome to the callback kept
 * in state (on the main thread), falls back to the device credential screen where the prompt can't
 * offer it itself, and removes itself once the prompt is closed.
 */
public class ResultFragment extends Fragment {
    public static final int REQUEST_CONFIRM_CREDENTIAL = 1;

    public final ResultState state = new ResultState();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void showResult(ResultData result) {
        handler.post(() -> state.callback.onAuthenticationSucceeded(result));
        close(0);
    }

    /** Before API 29 the system prompt has no device credential button, so this fragment offers it. */
    public boolean hasFallback() {
        return Build.VERSION.SDK_INT <= 28 && (state.getAllowedFlags() & BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0;
    }

    public void launchFallback() {
        Context context = getContext();
        KeyguardManager keyguard = context != null ? (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE) : null;
        Intent intent = keyguard != null ? keyguard.createConfirmDeviceCredentialIntent(null, null) : null;
        if (intent == null) {
            // 14: no device credential set up
            sendError(14, context != null ? context.getString(R.string.default_error_msg) : "");
            close(1);
            return;
        }
        state.inProgress = true;
        startActivityForResult(intent, REQUEST_CONFIRM_CREDENTIAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CONFIRM_CREDENTIAL) return;
        if (resultCode == Activity.RESULT_OK) {
            showResult(new ResultData());
        } else {
            // 10: cancelled by the user
            sendError(10, getString(R.string.default_error_msg));
            close(1);
        }
    }

    public void sendError(int code, CharSequence message) {
        handler.post(new AuthCallbackTask(this, code, message, 0));
    }

    /** Ends the prompt; reason tells what closed it (0 a result, 1 an error, 2 the cancel button). */
    public void close(int reason) {
        state.inProgress = false;
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
