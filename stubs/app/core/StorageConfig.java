// Stands in for Play Core split-install's storage configuration (Google Maven only): plain.
package app.core;

public final class StorageConfig {
}
