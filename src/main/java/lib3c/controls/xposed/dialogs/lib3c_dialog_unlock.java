/*
 * Collects an unlock credential as a four-digit numeric PIN, a drawn pattern or a biometric check,
 * chosen by the type string given to the constructor. Every path reports through the one
 * OnPinEntered listener: the typed PIN, the pattern prefixed with "PATT", the word "FINGER" after
 * biometric success, or null when the dialog closes without a result. Each success path clears the
 * listener or detaches the dismiss listener before dismissing, so onDismiss does not report null
 * after it. A null type shows the PIN field with buttons that switch the same dialog to pattern or
 * biometric input.
 */
package lib3c.controls.xposed.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.core.AndroidHelpers;
import app.core.BaseDialog;
import app.core.PatternListener;

import ccc71.am.R;

import java.util.concurrent.Executor;

import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_lock_pattern;
import lib3c.ui.widgets.lib3c_title;

public class lib3c_dialog_unlock extends BaseDialog implements android.text.TextWatcher, DialogInterface.OnDismissListener, View.OnClickListener, PatternListener
{
    /**
     * Receives the result. Success paths set it to null so later callbacks such as onDismiss find
     * nothing to report.
     */
    public OnPinEntered pinListener;
    /**
     * Non-null only once the pattern view has been built, either by the constructor or by the
     * pattern button. setHidden checks it.
     */
    public lib3c_lock_pattern patternView;
    /**
     * Non-null only after a biometric prompt has been started. dismiss() uses it to cancel that
     * prompt.
     */
    public BiometricPrompt client;

    public interface OnPinEntered {
        void onPinEntered(lib3c_dialog_unlock dialog, String argument);
    }

    @SuppressLint({"InlinedApi", "MissingPermission"})
    public lib3c_dialog_unlock(Activity activity, String title, String type)
    {
        super(activity, 0);
        this.activity = activity;
        setCancelable(true);

        setTitle(title);

        // Only the prefix is tested, so "PATTERN" and "PATT" both select pattern mode. Any other
        // non-null type shows just the PIN field.
        if (type != null && type.startsWith("PATT")) {
            preparePatternView(activity);
        } else if (type != null && type.startsWith("FINGER")) {
            prepareFingerprintView(activity);
            // Centers the platform title view in biometric mode. The lookup can return null, which
            // is why it is checked.
            TextView tv = getWindow().getDecorView().findViewById(android.R.id.title);
            if (tv != null) {
                tv.setGravity(Gravity.CENTER);
            }
        } else {
            lib3c_edit_text pin = new lib3c_edit_text(activity);
            pin.setGravity(Gravity.CENTER);
            pin.setDialogDismissButton(this);
            pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // Only a null type gets the buttons for switching to pattern or biometric input.
            if (type == null) {
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(pin, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lib3c_button patternButton = new lib3c_button(activity);
                patternButton.setId(R.id.button_ok);
                patternButton.setText(R.string.text_use_pattern_instead);
                patternButton.setOnClickListener(this);
                // The PIN field is stored as the tag so onClick can hide the keyboard for it.
                patternButton.setTag(pin);
                layout.addView(patternButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The biometric button is offered only when canAuthenticate reports
                // BIOMETRIC_SUCCESS.
                if (BiometricManager.from(activity).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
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
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            // Every edit now reaches afterTextChanged, which acts when the text reaches four
            // characters.
            pin.addTextChangedListener(this);
        }

        // A dismissal that no success path has handled reaches onDismiss, which reports null.
        setOnDismissListener(this);
    }

    /**
     * Builds the dialog through the first constructor, then swaps in a title that fits the mode.
     * For example, type "PATT" with text_unlock_pin ends up showing text_unlock_pattern.
     */
    public lib3c_dialog_unlock(Activity activity, int titleId, String type)
    {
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

    private void preparePatternView(Context activity)
    {
        patternView = new lib3c_lock_pattern(activity);
        patternView.setOnPatternListener(this);
        setContentView(patternView);
    }

    private void prepareFingerprintView(Context activity)
    {
        lib3c_title label = new lib3c_title(activity);
        label.setText(R.string.text_unlock_fingerprint);
        label.setGravity(Gravity.CENTER);
        setContentView(label);
        // Adds a bottom padding of 20 dp converted to pixels. At a density of 2.0 that is 40 px.
        label.setPadding(0, 0, 0, (int) (20.0f * getContext().getResources().getDisplayMetrics().density));

        String title = activity.getString(R.string.text_unlock_fingerprint);
        String negativeButtonText = activity.getString(android.R.string.cancel);
        // build() throws before any prompt is shown, so an empty title or cancel label ends the
        // constructor with an exception.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setNegativeButtonText(negativeButtonText)
                .build();

        // The callbacks run on the UI thread.
        Executor executor = ContextCompat.getMainExecutor(activity);
        // Only success is overridden. Errors, failures and the cancel button keep the base
        // callback behaviour.
        BiometricPrompt.AuthenticationCallback authenticationCallback = new BiometricPrompt.AuthenticationCallback()
        {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult auth)
            {
                // Reports once and clears the listener, so the onDismiss triggered by dismiss()
                // reports nothing more.
                if (pinListener != null) {
                    pinListener.onPinEntered(lib3c_dialog_unlock.this, "FINGER");
                    pinListener = null;
                }
                dismiss();
            }
        };

        // client is set only here. dismiss() cancels the biometric prompt only when a prompt got
        // this far.
        client = new BiometricPrompt((FragmentActivity) this.activity, executor, authenticationCallback);
        // Needs the activity to be a FragmentActivity because of the cast above. Otherwise the
        // cast throws first.
        client.authenticate(promptInfo);
    }

    @Override
    public void onClick(View view)
    {
        // Only the buttons made in the constructor use this listener, and their tag is always the
        // PIN field.
        lib3c_edit_text pin = (lib3c_edit_text) view.getTag();
        AndroidHelpers.hideKeyboard(activity, pin);
        // Replaces the PIN content with the pattern view. The text watcher stays on the now hidden
        // PIN field.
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
        // Without a listener the pattern is ignored and the dialog stays open. A result r arrives
        // as "PATT" + r.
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
        // Fires only when the length is exactly four. Typing "1234" fires on the fourth digit, but
        // pasting five characters at once never fires.
        if (timeout.length() == 4) {
            if (pinListener != null) {
                // The dismiss listener is removed first so onDismiss cannot send null ahead of the
                // PIN. The listener itself is not cleared.
                setOnDismissListener(null);
                dismiss();
                pinListener.onPinEntered(this, timeout);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Covers back, cancel and any other close where the listener is still set, and reports
        // null to mean no credential.
        if (pinListener != null) {
            pinListener.onPinEntered(this, null);
        }
    }

    /**
     * Affects only a pattern view that already exists. Alpha 16 of 255 makes the drawing faint and
     * 128 makes it half visible. It then re-runs initBitmaps and returns this for chaining.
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
        // Closes the dialog first, then cancels a biometric prompt that is still showing. client
        // stays null unless prepareFingerprintView ran.
        super.dismiss();

        if (client != null) {
            client.cancelAuthentication();
        }
    }
}
