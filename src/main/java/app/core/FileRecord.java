package app.core;

/**
 * Declares file operations: three-string copy, delete, name and path getters, and MIME type
 * access.
 */
public interface FileRecord extends CodedWriter {
    void copyTo(String first, String second, String third);

    void delete();

    String getBaseName();

    String getMimeType();

    String getParentPath();

    String getPath();

    void setMimeType(String mimeType);
}
