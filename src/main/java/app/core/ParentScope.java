package app.core;

/**
 * The scope a task was started in; a child's failure can be handed to it.
 */
public interface ParentScope {
}
