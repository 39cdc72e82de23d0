package app.core;

import com.google.api.services.drive.Drive;

/**
 * The Drive service built once the user has signed in to Google; read by the Google Drive files.
 */
public final class DriveHolder {
    public static Drive drive;

    private DriveHolder() {
    }
}
