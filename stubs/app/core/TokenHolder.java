// Stands in for the UMP consent SDK's privacy-token holder (ad consent SDK, not served): plain.
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class TokenHolder {
    public final AtomicReference token = new AtomicReference();
}
