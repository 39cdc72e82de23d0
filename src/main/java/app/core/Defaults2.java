/*
 * Holds a single static BackupTaskHolder, built with argument 5 when the class first loads.
 */
package app.core;

public abstract class Defaults2 {
    public static final BackupTaskHolder SHARED_CACHE = new BackupTaskHolder(5);
}
