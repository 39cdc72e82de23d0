/*
 * Gives each thread its own Mac, created on that thread's first get, since a Mac keeps running
 * state between update calls.
 */
package app.core;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ThreadLocalMac extends ThreadLocal {
    public final StreamCursor macConfig;

    @Override
    public final Object initialValue() {
        StreamCursor config = this.macConfig;
        try {
            // The algorithm name comes from config.context and the key from config.key, both cast,
            // so a value of the wrong type throws ClassCastException.
            Mac mac = com.google.crypto.tink.subtle.EngineFactory.MAC.getInstance((String) config.context);
            mac.init((SecretKeySpec) config.key);
            return mac;
        } catch (GeneralSecurityException e) {
            // Wrapping makes get throw an unchecked exception, because initialValue cannot declare
            // GeneralSecurityException.
            throw new IllegalStateException(e);
        }
    }

    public ThreadLocalMac(StreamCursor streamCursor) {
        super();
        this.macConfig = streamCursor;
    }
}
