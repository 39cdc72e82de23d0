package app.core;

/** Windows major version reported in the NTLM version field. */
public enum WindowsMajor {
    WINDOWS_MAJOR_VERSION_5(5),
    WINDOWS_MAJOR_VERSION_6(6),
    WINDOWS_MAJOR_VERSION_10(10);

    public final long value;

    WindowsMajor(long value) {
        this.value = value;
    }
}
