package app.core;

import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters.Variant;

/** XChaCha20-Poly1305 key parameters: only the output prefix variant. */
public final class XChaCha20Parameters extends Job {
    public final Variant variant;

    public XChaCha20Parameters(Variant variant) {
        this.variant = variant;
    }
}
