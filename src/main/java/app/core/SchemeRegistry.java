package app.core;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered connection schemes, by name.
 */
public final class SchemeRegistry {
    private final ConcurrentHashMap<String, Scheme> schemes = new ConcurrentHashMap<>();

    public Scheme register(Scheme scheme) {
        return schemes.put(scheme.name.toLowerCase(Locale.ROOT), scheme);
    }

    public Scheme getScheme(String name) {
        Scheme scheme = schemes.get(Args.checkNotNull(name, "Scheme name").toLowerCase(Locale.ROOT));
        if (scheme == null) {
            throw new IllegalStateException("Scheme '" + name + "' not registered.");
        }
        return scheme;
    }
}
