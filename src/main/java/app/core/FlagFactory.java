package app.core;

import android.net.Uri;

/** Makes the named flags of one account-service configuration (its content Uri). */
public final class FlagFactory {
    public final Uri uri;

    public FlagFactory(Uri uri, boolean skipGservices, boolean disableBypassPhenotypeForDebug) {
        this.uri = uri;
    }

    public FeatureFlag createFlag(String name, boolean defaultValue) {
        return new FeatureFlag(name, defaultValue);
    }
}
