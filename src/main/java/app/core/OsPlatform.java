package app.core;

/** NTLM revision of the client platform. */
public enum OsPlatform {
    DEFAULT(15);

    public final long value;

    OsPlatform(long value) {
        this.value = value;
    }
}
