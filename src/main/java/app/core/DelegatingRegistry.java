/*
 * Wraps another ProtocolBase. The base fields come from this class's own constructor arguments,
 * while input and output wrapper creation is forwarded unchanged to that delegate.
 */
package app.core;

import java.util.Set;

public final class DelegatingRegistry extends ProtocolBase {
    public final ProtocolBase delegate;

    /**
     * The schema argument becomes the delegate, and the remaining four arguments go to the
     * superclass.
     */
    public DelegatingRegistry(
            ProtocolBase schema, ProtocolType inputFormat, int idleTimeout, Validator idRegistry, Set authority) {
        super(inputFormat, idleTimeout, idRegistry, authority);
        this.delegate = schema;
    }

    @Override
    public ConverterBase newInputWrapper(ContentLength descriptor) {
        return delegate.newInputWrapper(descriptor);
    }

    @Override
    public ConverterBase newOutputWrapper(Counter comparison) {
        return delegate.newOutputWrapper(comparison);
    }
}
