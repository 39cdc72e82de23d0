/*
 * Runs one Google Drive call, chosen by kind, against the shared DriveTask.service using the
 * task's fileId or query. The calls cover downloading content, reading metadata, listing files,
 * touching the modified time and deleting. Cases 9 and 11 also store the fetched mime type or size
 * back on the task.
 */
package app.core;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.Date;

public final class DriveRequest implements Operation {
    /**
     * Selects the call in run(). Any value outside 0 to 11 falls to the default, which lists file
     * sizes for the task's query.
     */
    public final int kind;
    public final DriveTask task;

    public DriveRequest(DriveTask driveTask, int i) {
        this.kind = i;
        this.task = driveTask;
    }

    @Override // app.core.Operation
    public final Object run() throws IOException {
        switch (this.kind) {
            case 0:
                // Case 0 returns the file's content as an InputStream rather than its metadata.
                return DriveTask.service.files().get(this.task.fileId).executeMediaAsInputStream();
            case 1:
                return DriveTask.service.files().get(this.task.fileId).execute();
            case 2:
                return DriveTask.service.files().list().setQ(this.task.buildQuery()).execute();
            case 3:
                // Case 3 lists the non-trashed direct children of the folder fileId, requesting
                // only the five named fields.
                return DriveTask.service.files().list().setQ("'" + this.task.fileId + "' in parents and trashed = false").setFields("files(id, name, size, modifiedTime, mimeType)").execute();
            case 4:
                return DriveTask.service.files().get(this.task.fileId).setFields("modifiedTime").execute();
            case 5:
                // Only case 5 unwraps the FileList, returning its List of File objects instead of
                // the list object.
                return ((FileList) DriveTask.service.files().list().setQ(this.task.buildQuery()).setFields("files(id, modifiedTime)").execute()).getFiles();
            case 6:
                DateTime now = new DateTime(new Date().getTime());
                // Sets modifiedByMeTime to the current time in milliseconds; the File body carries
                // only the id and that time.
                return DriveTask.service.files().update(this.task.fileId, new File().setId(this.task.fileId).setModifiedByMeTime(now)).execute();
            case 7:
                return DriveTask.service.files().get(this.task.fileId).setFields("parents").execute();
            case 8:
                return DriveTask.service.files().delete(this.task.fileId).execute();
            case 9:
                DriveTask driveTask = this.task;
                String mimeType2 = DriveTask.service.files().get(driveTask.fileId).setFields("mimeType").execute().getMimeType();
                driveTask.mimeType = mimeType2;
                return mimeType2;
            case 10:
                return DriveTask.service.files().list().setQ(this.task.buildQuery()).setFields("files(id, mimeType)").execute();
            case 11:
                DriveTask driveTask2 = this.task;
                Long size = DriveTask.service.files().get(driveTask2.fileId).setFields("size").execute().getSize();
                driveTask2.size = size;
                return size;
            default:
                return DriveTask.service.files().list().setQ(this.task.buildQuery()).setFields("files(size)").execute();
        }
    }
}
