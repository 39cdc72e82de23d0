package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Adds HTTP Basic credentials to every request of the client it is added to. */
public final class AuthInterceptor {
    public String user;
    public String password;

    public void intercept(Map<String, String> headers) {
        String credentials = (user != null ? user : "") + ":" + (password != null ? password : "");
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP));
    }
}
