package app.core;

/**
 * An entry whose content can be read; RecoveryTarget pairs it with SizedEntity.
 */
public interface ReadableEntity {
}
