// Stands in for a Google Mobile Ads SDK internal (ads, not served): plain.
package app.core;

import androidx.webkit.PrerenderException;
import androidx.webkit.PrerenderOperationCallback;

public class IndexedCallback implements PrerenderOperationCallback {
    public final int kind;

    public IndexedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPrerenderActivated() {
    }

    @Override
    public void onError(PrerenderException error) {
    }
}
