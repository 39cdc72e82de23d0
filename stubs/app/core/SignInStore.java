// Stands in for play-services-auth's saved sign-in Storage (Google sign-in host service): plain, nothing is saved.
package app.core;

import android.content.Context;

public final class SignInStore {
    private static SignInStore instance;

    public Object signInAccount;
    public Object signInOptions;

    public static synchronized SignInStore getInstance(Context context) {
        if (instance == null) {
            instance = new SignInStore();
        }
        return instance;
    }
}
