/*
 * Builds the phenotype content URI for the "com.google.android.gms.auth_account" package once and
 * caches it in a shared map.
 */
package app.core;

import android.net.Uri;

public abstract class GmsAccountUris {
    public static final CompactMap cache = new CompactMap(0);

    /**
     * Synchronized on the class, so the check and the put run as one step and every caller gets
     * the same cached Uri.
     */
    public static synchronized Uri getAccountUri() {
        CompactMap uris = cache;
        Uri uri = (Uri) uris.get("com.google.android.gms.auth_account");
        if (uri != null) {
            return uri;
        }
        Uri uri2 = Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode("com.google.android.gms.auth_account"));
        uris.put("com.google.android.gms.auth_account", uri2);
        return uri2;
    }
}
