package app.core;

import java.util.Objects;

/** Looks up a serializer: the class of the object together with the class of its serialization. */
public final class SerializerIdentifier {
    public final Class objectClass;
    public final Class serializationClass;

    public SerializerIdentifier(Class objectClass, Class serializationClass) {
        this.objectClass = objectClass;
        this.serializationClass = serializationClass;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SerializerIdentifier)) {
            return false;
        }
        SerializerIdentifier other = (SerializerIdentifier) o;
        return other.objectClass.equals(objectClass) && other.serializationClass.equals(serializationClass);
    }

    @Override
    public int hashCode() {
        return Objects.hash(objectClass, serializationClass);
    }

    @Override
    public String toString() {
        return objectClass.getSimpleName() + " with serialization type: " + serializationClass.getSimpleName();
    }
}
