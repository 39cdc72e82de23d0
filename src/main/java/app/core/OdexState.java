package app.core;

/**
 * The choices of an odex dialog handed to PackageTask: odex or deodex, fix file permissions, strip
 * the dex files from the apks.
 */
public final class OdexState {
    public final OdexDialogFragment fragment;
    public final boolean odexMode;
    public final boolean fixPermissions;
    public final boolean stripDex;

    public OdexState(OdexDialogFragment fragment, boolean odexMode, boolean fixPermissions, boolean stripDex) {
        this.fragment = fragment;
        this.odexMode = odexMode;
        this.fixPermissions = fixPermissions;
        this.stripDex = stripDex;
    }
}
