package app.core;

import com.google.crypto.tink.internal.KeyParser;
import java.util.HashMap;

/** Collects registrations for the next RegistryState, starting empty or from a copy of one. */
public final class RegistryBuilder {
    public final HashMap parsers;
    public final HashMap requestPairs;
    public final HashMap serializers;
    public final HashMap mutableSerializers;

    public RegistryBuilder() {
        this.parsers = new HashMap();
        this.requestPairs = new HashMap();
        this.serializers = new HashMap();
        this.mutableSerializers = new HashMap();
    }

    public RegistryBuilder(RegistryState state) {
        this.parsers = new HashMap(state.parsers);
        this.requestPairs = new HashMap(state.requestPairs);
        this.serializers = new HashMap(state.serializers);
        this.mutableSerializers = new HashMap(state.mutableSerializers);
    }

    /** Adds a parser; an equal one for the same identifier is a no-op, a different one an error. */
    public final void addParser(KeyParser parser) {
        KeyIdentifier identifier = new KeyIdentifier(parser.getSerializationClass(), parser.getObjectIdentifier());
        Object existing = parsers.get(identifier);
        if (existing == null) {
            parsers.put(identifier, parser);
        } else if (!existing.equals(parser) || !parser.equals(existing)) {
            LegacyKmsSerializer.throwGeneralSecurity(identifier, "Attempt to register non-equal parser for already existing object of type: ");
        }
    }

    /** Adds the factory of a pair under the pair's first part; a later pair replaces it. */
    public final void addRequestPair(RequestPair pair) {
        requestPairs.put(pair.first, pair);
    }
}
