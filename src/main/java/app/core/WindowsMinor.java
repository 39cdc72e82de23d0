package app.core;

/** Windows minor version reported in the NTLM version field. */
public enum WindowsMinor {
    WINDOWS_MINOR_VERSION_0(0),
    WINDOWS_MINOR_VERSION_1(1),
    WINDOWS_MINOR_VERSION_2(2),
    WINDOWS_MINOR_VERSION_3(3);

    public final long value;

    WindowsMinor(long value) {
        this.value = value;
    }
}
