package app.core;

import java.util.HashMap;

/** An immutable snapshot of the registered key parsers, key managers and serializers. */
public final class RegistryState {
    public final HashMap parsers;
    public final HashMap requestPairs;
    public final HashMap serializers;
    public final HashMap mutableSerializers;

    public RegistryState(RegistryBuilder builder) {
        this.parsers = new HashMap(builder.parsers);
        this.requestPairs = new HashMap(builder.requestPairs);
        this.serializers = new HashMap(builder.serializers);
        this.mutableSerializers = new HashMap(builder.mutableSerializers);
    }
}
