// Stands in for the UMP consent SDK's Firebase consent settings cache (ad consent SDK, not served): plain.
package app.core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class Settings2 {
    public final Context context;
    public final AtomicReference firebaseAvailable = new AtomicReference();
    public final AtomicReference metadata = new AtomicReference();
    public final AtomicReference consentTypeValueOf = new AtomicReference();
    public final AtomicReference consentStatusValueOf = new AtomicReference();
    public final AtomicReference setConsentMethod = new AtomicReference();
    public final AtomicReference analyticsInstance = new AtomicReference();

    public Settings2(Context context) {
        this.context = context;
    }
}
