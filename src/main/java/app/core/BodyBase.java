package app.core;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/** A public or private key body together with the parameters it was made for. */
public class BodyBase extends AsymmetricKeyParameter {
    public final Object parameters;

    public BodyBase(Object parameters, boolean isPrivate) {
        super(isPrivate);
        this.parameters = parameters;
    }
}
