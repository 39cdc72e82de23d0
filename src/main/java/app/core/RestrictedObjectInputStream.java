package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An ObjectInputStream that resolves only the expected class, its subclasses and its superclasses.
 */
public final class RestrictedObjectInputStream extends ObjectInputStream {
    private final Class<?> type;

    public RestrictedObjectInputStream(Class<?> type, InputStream in) throws IOException {
        super(in);
        this.type = type;
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        Class<?> resolved = super.resolveClass(desc);
        if (!type.isAssignableFrom(resolved) && !resolved.isAssignableFrom(type)) {
            throw new InvalidClassException(desc.getName(), "unexpected class found in ObjectInputStream");
        }
        return resolved;
    }
}
