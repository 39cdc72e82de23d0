package app.core;

import java.util.List;

/** State of one split install session: its id, status and the modules and languages it installs. */
public final class InstallSessionState {
    public final int sessionId;
    public final int status;
    public final int errorCode;
    public final long bytesDownloaded;
    public final long totalBytes;
    public final List moduleNames;
    public final List languages;

    private InstallSessionState(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytes, List moduleNames, List languages) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        this.moduleNames = moduleNames;
        this.languages = languages;
    }

    public static InstallSessionState create(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytes, List moduleNames, List languages) {
        return new InstallSessionState(sessionId, status, errorCode, bytesDownloaded, totalBytes, moduleNames, languages);
    }
}
