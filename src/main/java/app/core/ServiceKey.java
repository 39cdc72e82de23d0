package app.core;

/** Which kind of service a lookup asks for (0 settings, 1 actions, 2 constants, 3 markers, else keys). */
public final class ServiceKey {
    public final int kind;

    public ServiceKey(int kind) {
        this.kind = kind;
    }
}
