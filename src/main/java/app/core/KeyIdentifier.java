package app.core;

import com.google.crypto.tink.util.Bytes;
import java.util.Objects;

/** Looks up a key parser: the serialization class together with the object identifier. */
public final class KeyIdentifier {
    public final Class serializationClass;
    public final Bytes identifier;

    public KeyIdentifier(Class serializationClass, Bytes identifier) {
        this.serializationClass = serializationClass;
        this.identifier = identifier;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyIdentifier)) {
            return false;
        }
        KeyIdentifier other = (KeyIdentifier) o;
        return other.serializationClass.equals(serializationClass) && other.identifier.equals(identifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serializationClass, identifier);
    }

    @Override
    public String toString() {
        return serializationClass.getSimpleName() + ", object identifier: " + identifier;
    }
}
