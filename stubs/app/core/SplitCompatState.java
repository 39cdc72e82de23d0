// Stands in for Play Core split-install internals (a Play Store host service, not served): plain.
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public class SplitCompatState {
    public static final AtomicReference<Object> instance = new AtomicReference<>();
}
