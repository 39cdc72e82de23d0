// Stand-in for Google Play services' Gservices settings cache (com.google.android.gsf.gservices), not served.
package app.core;

import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Cached Gservices values; the observer sets invalidated when the provider changes. */
public final class GservicesCache {
    public static final Uri contentUri = Uri.parse("content://com.google.android.gsf.gservices");
    public static final AtomicBoolean invalidated = new AtomicBoolean();
    public static HashMap stringCache;
    public static final HashMap booleanCache = new HashMap(16, 1.0F);
    public static final HashMap intCache = new HashMap(16, 1.0F);
    public static final HashMap longCache = new HashMap(16, 1.0F);
    public static final HashMap floatCache = new HashMap(16, 1.0F);
    public static Object version;
    public static final String[] prefixes = new String[0];

    private GservicesCache() {
    }
}
