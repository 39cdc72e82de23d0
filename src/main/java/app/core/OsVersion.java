package app.core;

/** Client OS version sent during NTLM negotiation. */
public final class OsVersion {
    public WindowsMajor major;
    public WindowsMinor minor;
    public int build;
    public OsPlatform platform;
}
