package app.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import lib3c.ui.browse.activities.lib3c_google_drive_access;

/**
 * The two listeners of a silent Google sign-in: built (context, activity) it takes the account of a
 * success, built (activity, context) it takes the exception of a failure.
 */
public final class SignInCallback implements OnResultListener {
    public final Context context;
    public final Activity activity;
    public final boolean failure;

    public SignInCallback(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.failure = false;
    }

    public SignInCallback(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
        this.failure = true;
    }

    @Override
    public void onResult(Object value) {
        if (failure) {
            lib3c_google_drive_access.onSignInFailure(activity, context, (Exception) value);
        } else {
            lib3c_google_drive_access.onSilentSignInResult(context, activity, (GoogleSignInAccount) value);
        }
    }
}
