package app.core;

/**
 * What a restore or install of one backed-up app is to do: the package, the backup version folder,
 * the install type (1 system, 2 user, 3 to SD, 5 this app itself), where the APK goes and what
 * data and settings come back with it.
 */
public final class InstallRequest {
    public String packageName;
    public String versionTag;
    public int type;
    public String destination;
    public String dataPath;
    public boolean restoreData;
    public boolean restoreSettings;
    public boolean moving;
    public boolean deferred;
    public AsyncTaskBase handler;

    public InstallRequest() {
    }

    public InstallRequest(String packageName, String versionTag, int type) {
        this.packageName = packageName;
        this.versionTag = versionTag;
        this.type = type;
    }

    public InstallRequest(InstallRequest other) {
        this.packageName = other.packageName;
        this.versionTag = other.versionTag;
        this.type = other.type;
        this.destination = other.destination;
        this.dataPath = other.dataPath;
        this.restoreData = other.restoreData;
        this.restoreSettings = other.restoreSettings;
        this.moving = other.moving;
        this.deferred = other.deferred;
        this.handler = other.handler;
    }
}
