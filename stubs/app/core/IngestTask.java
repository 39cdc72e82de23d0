// Stands in for Play Core split-install internals (a Play Store host service, not served): plain.
package app.core;

import java.util.ArrayList;

public class IngestTask implements Runnable {
    public IngestTask(SplitIngestor ingestor, ArrayList files, TransitionSet2 callback, int kind, boolean verify) {
    }

    @Override
    public void run() {
    }
}
