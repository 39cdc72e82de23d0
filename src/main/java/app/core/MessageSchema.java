package app.core;

/** Writes the fields of a message of one class and tells their encoded size. */
public interface MessageSchema {
    void writeTo(Object message, BackupTaskHolder writer);

    int getSerializedSize(Object message);
}
