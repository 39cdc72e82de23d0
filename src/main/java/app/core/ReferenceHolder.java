/*
 * Holds one process-wide AtomicReference, starting at null, in a static field.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ReferenceHolder {
    public static final AtomicReference reference = new AtomicReference(null);
}
