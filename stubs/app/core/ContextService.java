// Stands in for Play Core's split-install context service (Play Store host, not served): plain.
package app.core;

import android.content.Context;

public class ContextService {
    public final Context context;

    public ContextService(Context context) {
        this.context = context;
    }
}
