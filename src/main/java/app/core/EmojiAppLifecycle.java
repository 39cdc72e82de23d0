package app.core;

/**
 * Supplies the lifecycle that emoji metadata loading follows.
 */
public interface EmojiAppLifecycle extends InstanceSource {
}
