/*
 * Runs DocumentUtils.load off the calling thread, passing refresh straight through, and publishes
 * the result to the static DocumentUtils.cache, replacing any earlier value.
 */
package app.core;

import android.content.Context;

public final class PreloadThread extends Thread {
    public final Context appContext;
    public final boolean refresh;

    public PreloadThread(Context context, boolean refresh) {
        super();
        this.appContext = context;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        super.run();
        DocumentUtils.cache = DocumentUtils.load(this.appContext, this.refresh);
    }
}
