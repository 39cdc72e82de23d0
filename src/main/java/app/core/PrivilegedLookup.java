package app.core;

import java.security.PrivilegedAction;
import java.security.Security;

/** Reads a property with privileges: kind 2 a security property, kind 3 a system property. */
public final class PrivilegedLookup implements PrivilegedAction {
    public final String name;
    public final int kind;

    public PrivilegedLookup(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Object run() {
        return kind == 2 ? Security.getProperty(name) : System.getProperty(name);
    }
}
