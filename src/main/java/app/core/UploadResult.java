package app.core;

import java.util.Map;

/** The metadata Dropbox returns for an uploaded file. */
public class UploadResult {
    public final String id;
    public final String name;
    public final String pathDisplay;
    public final long size;

    public UploadResult(Map<?, ?> json) {
        this.id = (String) json.get("id");
        this.name = (String) json.get("name");
        this.pathDisplay = (String) json.get("path_display");
        Object size = json.get("size");
        this.size = size instanceof Number ? ((Number) size).longValue() : 0L;
    }
}
