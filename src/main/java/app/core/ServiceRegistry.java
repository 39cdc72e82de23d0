package app.core;

import java.util.HashMap;

/** Services registered per installer and type. */
public final class ServiceRegistry {
    private final HashMap<Object, HashMap<Class, Object>> services = new HashMap<>();

    public synchronized Object lookup(PackageInstaller2 installer, Class type) {
        HashMap<Class, Object> byType = services.get(installer);
        return byType == null ? null : byType.get(type);
    }
}
