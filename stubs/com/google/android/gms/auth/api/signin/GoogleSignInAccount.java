// Stands in for play-services-base's com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google sign-in host service: plain).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class GoogleSignInAccount extends AbstractSafeParcelable {
    public static final Creator<GoogleSignInAccount> CREATOR = hostOnly();

    /** The account's e-mail name. */
    public String h;
    /** When the sign-in expires, in seconds. */
    public long l;
}
