// Stands in for play-services-basement's com.google.android.gms.dynamite.DynamiteModule (Play services host: plain).
package com.google.android.gms.dynamite;

public final class DynamiteModule {
    public static class DynamiteLoaderClassLoader {
        public static ClassLoader sClassLoader;
    }
}
