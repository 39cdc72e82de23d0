package app.core;

import java.security.PrivilegedAction;

/**
 * Loads a class through the system class loader; an unknown class gives null.
 */
public final class ClassLoadAction implements PrivilegedAction<Class> {
    public final String className;

    public ClassLoadAction(String className) {
        this.className = className;
    }

    @Override
    public Class run() {
        try {
            return ClassLoader.getSystemClassLoader().loadClass(this.className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
