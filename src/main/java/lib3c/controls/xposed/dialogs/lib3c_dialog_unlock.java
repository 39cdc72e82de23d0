package lib3c.controls.xposed.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.ApiCompat2;
import app.core.BackupController2;
import app.core.BaseDialog;
import app.core.ChaCha20Poly1305Serializer;
import app.core.CoroutineContextUtils;
import app.core.CredentialHelper;
import app.core.ErrorInfo;
import app.core.FileFactory;
import app.core.HandlerExecutor;
import app.core.HttpClient;
import app.core.PatternListener;
import app.core.RequestBuilder2;
import app.core.ResultData;
import app.core.ResultFragment;
import app.core.ResultState;
import app.core.ShowPromptRunnable;
import app.core.ViewModelHost;
import app.core.lib3c_query_dialog;

import ccc71.am.R;

import java.util.concurrent.Executor;

import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_label_header;
import lib3c.ui.widgets.lib3c_lock_pattern;

public class lib3c_dialog_unlock extends BaseDialog implements android.text.TextWatcher, DialogInterface.OnDismissListener, View.OnClickListener, PatternListener
{
    public OnPinEntered pinListener;
    public lib3c_lock_pattern patternView;
    public HttpClient client;

    public interface OnPinEntered {
        void onPinEntered(lib3c_dialog_unlock dialog, String argument);
    }

    @SuppressLint({"InlinedApi", "MissingPermission"})
    public lib3c_dialog_unlock(Activity activity, String title, String type)
    {
        super(activity, 0);
        this.activity = activity;
        cancelable = true;

        setTitle(title);

        // The type prefix picks the input: "PATT" shows a pattern grid, "FINGER" starts a
        // biometric prompt, and anything else, null included, shows a numeric PIN field.
        if (type != null && type.startsWith("PATT")) {
            preparePatternView(activity);
        } else if (type != null && type.startsWith("FINGER")) {
            prepareFingerprintView(activity);
            // Centers the title in the fingerprint view only; the other views keep the default
            // title alignment.
            TextView tv = getWindow().getDecorView().findViewById(android.R.id.title);
            if (tv != null) {
                tv.setGravity(Gravity.CENTER);
            }
        } else {
            lib3c_edit_text pin = new lib3c_edit_text(activity);
            pin.setGravity(Gravity.CENTER);
            pin.setDialogDismissButton(this);
            pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // Only a null type offers ways to switch to pattern or fingerprint entry; any other
            // type shows the bare PIN field.
            if (type == null) {
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(pin, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lib3c_button patternButton = new lib3c_button(activity);
                patternButton.setId(R.id.button_ok);
                patternButton.setText(R.string.text_use_pattern_instead);
                patternButton.setOnClickListener(this);
                // Each switch button carries the PIN field as its tag so onClick can hide the
                // keyboard for that field.
                patternButton.setTag(pin);
                layout.addView(patternButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                CredentialHelper credentialHelper = new CredentialHelper(activity);
                // The fingerprint option appears only when canAuthenticate() returns 0.
                if (new RequestBuilder2(credentialHelper).canAuthenticate() == 0) {
                    lib3c_button fingerButton = new lib3c_button(activity);
                    fingerButton.setId(R.id.button_yes);
                    fingerButton.setText(R.string.text_use_fingerprint_instead);
                    fingerButton.setOnClickListener(this);
                    fingerButton.setTag(pin);
                    layout.addView(fingerButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                setContentView(layout);
            } else {
                setContentView(pin);
            }
            Window window = getWindow();
            if (window != null) {
                // Opens the soft keyboard with the dialog so digits can be typed at once.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            pin.addTextChangedListener(this);
        }

        setOnDismissListener(this);
    }

    public lib3c_dialog_unlock(Activity activity, int titleId, String type)
    {
        // Titles are remapped after the main constructor has set the given one. Only two PIN
        // titles have pattern counterparts; any other title is kept for a pattern dialog.
        this(activity, activity.getString(titleId), type);
        if (type != null) {
            if (type.startsWith("PATT")) {
                if (titleId == R.string.text_unlock_pin) {
                    setTitle(R.string.text_unlock_pattern);
                } else if (titleId == R.string.text_lock_confirm_pin) {
                    setTitle(R.string.text_pattern_confirm_pin);
                }
            } else if (type.startsWith("FINGER")) {
                setTitle(R.string.text_fingerprint_title);
            }
        }
    }

    /**
     * Each call builds a new pattern view and replaces the dialog content. Settings made by
     * setHidden on an earlier view are lost.
     */
    private void preparePatternView(Context activity)
    {
        patternView = new lib3c_lock_pattern(activity);
        patternView.setOnPatternListener(this);
        setContentView(patternView);
    }

    private void prepareFingerprintView(Context activity)
    {
        lib3c_label_header label = new lib3c_label_header(activity);
        label.setText(R.string.text_unlock_fingerprint);
        label.setGravity(Gravity.CENTER);
        setContentView(label);
        // Bottom padding is 20 dp in pixels; at density 2.0 that is 40 px.
        label.setPadding(0, 0, 0, (int) (20.0f * getContext().getResources().getDisplayMetrics().density));

        String title = activity.getString(R.string.text_unlock_fingerprint);
        String negativeButtonText = activity.getString(android.R.string.cancel);
        // These checks throw before any prompt is built, so an empty title or cancel label ends
        // the constructor with an exception.
        if (TextUtils.isEmpty(title)) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("Title must be set and non-empty.");
        } else if (!FileFactory.isSupportedCombination(0)) {
            String msg = "Authenticator combination is unsupported on API " + Build.VERSION.SDK_INT + ": " + 0;
            throw new IllegalArgumentException(msg);
        } else if (TextUtils.isEmpty(negativeButtonText)) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("Negative text must be set and non-empty.");
        } else {
            TextUtils.isEmpty(negativeButtonText);
            ErrorInfo errorInfo = new ErrorInfo(4, title, negativeButtonText);

            FragmentActivity activityac = (FragmentActivity) this.activity;
            Executor executor;
            // On API 28 and later the context's main executor runs the callbacks; older versions
            // post to a Handler on the main looper. Either way the callbacks run on the UI thread.
            if (Build.VERSION.SDK_INT >= 28) {
                Executor executor2 = ApiCompat2.getMainExecutor(activity);
                executor = executor2;
            } else {
                Looper myLooper = activity.getMainLooper();
                Looper looper = myLooper;
                Handler handler = new Handler(looper);
                executor = new HandlerExecutor(handler, 2);
            }
            final Executor executor3 = executor;

            CoroutineContextUtils authenticationCallback = new CoroutineContextUtils(0)
            {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString)
                {
                }

                @Override
                public void onAuthenticationFailed()
                {
                }

                @Override
                public void onAuthenticationSucceeded(ResultData auth)
                {
                    // The listener is cleared before dismiss(), so onDismiss does not report a
                    // second, null result.
                    if (pinListener != null) {
                        pinListener.onPinEntered(lib3c_dialog_unlock.this, "FINGER");
                        pinListener = null;
                    }
                    dismiss();
                }
            };

            HttpClient prompt = new HttpClient(4, false);
            if (activityac == null) {
                ChaCha20Poly1305Serializer.throwIllegalArgument("FragmentActivity must not be null.");
            } else if (executor3 == null) {
                ChaCha20Poly1305Serializer.throwIllegalArgument("Executor must not be null.");
            } else {
                FragmentManager supportFragmentManager = activityac.getSupportFragmentManager();

                ResultState promptViewModel = ((ResultState) new androidx.lifecycle.ViewModelProvider(activityac).get(ResultState.class));
                prompt.fragmentManager = supportFragmentManager;
                promptViewModel.executor = executor3;
                promptViewModel.callback = authenticationCallback;
                // client is set only here. dismiss() cancels the biometric fragment only when a
                // prompt got this far.
                client = prompt;
                FragmentManager fragmentManager = (FragmentManager) client.fragmentManager;
                if (fragmentManager == null) {
                    Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
                } else if (fragmentManager.P()) {
                    Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
                } else {
                    // Attach the headless biometric fragment once and run the pending transaction right away
                    ResultFragment biometricFragment = (ResultFragment) fragmentManager.E("androidx.biometric.BiometricFragment");
                    // An existing fragment with this tag is reused. A new one has its transaction
                    // run at once so getActivity() below already returns the host.
                    if (biometricFragment == null) {
                        biometricFragment = new ResultFragment();
                        BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
                        fragmentTransaction.doAddOp(0, biometricFragment, "androidx.biometric.BiometricFragment", 1);
                        fragmentTransaction.f(true, true);
                        fragmentManager.A(true);
                        fragmentManager.F();
                    }

                    FragmentActivity fragmentForAction = biometricFragment.getActivity();
                    if (fragmentForAction == null) {
                        Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                    } else {
                        ResultState fragmentPromptViewModel = biometricFragment.viewModel;
                        fragmentPromptViewModel.promptInfo = errorInfo;
                        fragmentPromptViewModel.cryptoObject = null;

                        if (biometricFragment.isDeviceCredentialAllowed()) {
                            biometricFragment.viewModel.credentialText = biometricFragment.getString(R.string.confirm_device_credential_password);
                        } else {
                            biometricFragment.viewModel.credentialText = null;
                        }

                        if (biometricFragment.isDeviceCredentialAllowed() && new RequestBuilder2(new CredentialHelper(fragmentForAction)).canAuthenticate() != 0) {
                            biometricFragment.viewModel.credentialPending = true;
                            biometricFragment.showDeviceCredential();
                        } else if (biometricFragment.viewModel.delayPrompt) {
                            biometricFragment.handler.postDelayed(new ShowPromptRunnable(biometricFragment), 600L);
                        } else {
                            biometricFragment.showPrompt();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Both switch buttons were tagged with the PIN field in the constructor.
        lib3c_edit_text pin = (lib3c_edit_text) view.getTag();
        lib3c_query_dialog.hideKeyboard(activity, pin);
        if (view.getId() == R.id.button_ok) {
            setTitle(R.string.text_pattern_enter_pin);
            preparePatternView(activity);
        } else if (view.getId() == R.id.button_yes) {
            setTitle(R.string.text_unlock_fingerprint);
            prepareFingerprintView(activity);
        }
    }

    @Override
    public void onPattern(String result)
    {
        if (pinListener != null) {
            pinListener.onPinEntered(this, "PATT" + result);
            pinListener = null;
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String timeout = s.toString();
        // The PIN is taken as soon as it has exactly 4 characters. Nothing happens without a
        // listener.
        if (timeout.length() == 4) {
            if (pinListener != null) {
                // The dismiss listener is removed first, so the dismiss does not also report a
                // null result before the PIN.
                setOnDismissListener(null);
                dismiss();
                pinListener.onPinEntered(this, timeout);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // A non-null listener here means no result was delivered, so null reports a cancel.
        if (pinListener != null) {
            pinListener.onPinEntered(this, null);
        }
    }

    /**
     * Has an effect only when a pattern view already exists. Alphas are out of 255: 16 is about 6
     * %, 128 about 50 %. Returns this for chaining.
     */
    public lib3c_dialog_unlock setHidden(boolean hidden)
    {
        if (patternView != null) {
            Paint innerPaint = patternView.linePaint;
            if (hidden) {
                if (innerPaint != null) {
                    innerPaint.setAlpha(16);
                }
                patternView.alpha = 16;
            } else {
                if (innerPaint != null) {
                    innerPaint.setAlpha(128);
                }
                patternView.alpha = 128;
            }
            // The bitmaps are rebuilt so the new alpha applies to them as well as to the line
            // paint.
            patternView.initBitmaps(patternView.getContext());
        }
        return this;
    }

    public lib3c_dialog_unlock setOnPinEntered(OnPinEntered listener)
    {
        pinListener = listener;
        return this;
    }

    @Override
    public void dismiss()
    {
        // super.dismiss() runs first, which fires onDismiss; the biometric prompt is cancelled
        // afterwards.
        super.dismiss();

        ResultFragment biometricFragment;

        if (client != null) {
            HttpClient client = (HttpClient) this.client;
            FragmentManager fragmentManager = (FragmentManager) client.fragmentManager;
            if (fragmentManager == null) {
                Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
            } else {
                biometricFragment = (ResultFragment) fragmentManager.E("androidx.biometric.BiometricFragment");
                if (biometricFragment == null) {
                    Log.e("BiometricPromptCompat", "Unable to cancel authentication. BiometricFragment not found.");
                } else {
                    biometricFragment.cancelAuthentication(3);
                }
            }
        }
    }
}
