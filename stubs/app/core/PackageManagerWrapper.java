// Stands in for play-services-basement's com.google.android.gms.common.wrappers.PackageManagerWrapper (Google Maven only): plain.
package app.core;

import android.content.Context;

public final class PackageManagerWrapper {
    public final Context context;

    public PackageManagerWrapper(Context context) {
        this.context = context;
    }
}
