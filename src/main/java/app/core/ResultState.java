package app.core;

import android.os.Looper;

import androidx.biometric.BiometricManager;
import androidx.lifecycle.ViewModel;

/**
 * State of an authentication prompt that outlives its fragment: the callback told of the
 * outcome, the prompt's settings (info), and the values ResultFragment observes (the result, the
 * last error, and whether the cancel button was pressed).
 */
public class ResultState extends ViewModel {
    /** Told of the outcome of an authentication prompt. */
    public interface Callback {
        void onAuthenticationError(int code, CharSequence message);

        void onAuthenticationSucceeded(ResultData result);

        void onAuthenticationFailed();
    }

    public Callback callback;
    public ErrorInfo info;
    public CharSequence cancelText;
    public boolean inProgress;
    public boolean awaitingResult;
    public boolean errorsIgnored;
    public ObservableValue resultValue;
    public ObservableValue resultBuffer;
    public ObservableValue errorValue;
    public ObservableValue pendingValue;

    /** The authenticators the prompt accepts; weak biometrics unless the prompt info says more. */
    public int getAllowedFlags() {
        return info != null ? info.allowedFlags : BiometricManager.Authenticators.BIOMETRIC_WEAK;
    }

    /** Called when the prompt's cancel button is pressed. */
    public void finish(boolean pressed) {
        setPending(pressed);
    }

    public void setPending(boolean pressed) {
        if (pendingValue == null) {
            pendingValue = new ObservableValue();
        }
        setValue(pendingValue, pressed);
    }

    public void setError(Object error) {
        if (errorValue == null) {
            errorValue = new ObservableValue();
        }
        setValue(errorValue, error);
    }

    /** Sets the value at once on the main thread, and posts it from any other. */
    public static void setValue(ObservableValue target, Object value) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            target.setValue(value);
        } else {
            target.postValue(value);
        }
    }

    public static void updateValue(ObservableValue target, Object value) {
        setValue(target, value);
    }
}
