package app.core;

/**
 * Listener of the favorites and networks menus that LoadTask shows.
 */
public interface IClick2 {
}
