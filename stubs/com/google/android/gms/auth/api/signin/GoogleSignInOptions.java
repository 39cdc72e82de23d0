// Stands in for play-services-base's com.google.android.gms.auth.api.signin.GoogleSignInOptions under its R8-shortened member names (Google sign-in host service: plain).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleSignInOptions {
    public static final Scope q = new Scope("profile");
    public static final Scope r = new Scope("email");
    public static final Scope s = new Scope("openid");
    public static final Scope t = new Scope("https://www.googleapis.com/auth/games");
    public static final GoogleSignInOptions p = new GoogleSignInOptions(3, new ArrayList<>(List.of(s)), null, false, false, false, null, null, new HashMap<>(), null);

    public final ArrayList<Scope> g;
    public final Account h;
    public final boolean i;
    public final boolean j;
    public final boolean k;
    public final String l;
    public final String m;
    public final ArrayList<Object> n;
    public final String o;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested, boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId, String hostedDomain, HashMap<Integer, Object> extensions, String logSessionId) {
        g = scopes;
        h = account;
        i = idTokenRequested;
        j = serverAuthCodeRequested;
        k = forceCodeForRefreshToken;
        l = serverClientId;
        m = hostedDomain;
        n = new ArrayList<>(extensions.values());
        o = logSessionId;
    }

    public static HashMap<Integer, Object> f(List<Object> extensions) {
        HashMap<Integer, Object> map = new HashMap<>();
        if (extensions != null) {
            for (int index = 0; index < extensions.size(); index++) {
                map.put(index, extensions.get(index));
            }
        }
        return map;
    }

    public ArrayList<Scope> d() {
        return new ArrayList<>(g);
    }
}
