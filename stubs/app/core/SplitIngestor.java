// Stands in for Play Core split-install internals (a Play Store host service, not served): plain.
package app.core;

import java.util.concurrent.Executor;

public class SplitIngestor {
    public Executor executor;
}
