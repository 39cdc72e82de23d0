package app.core;

/**
 * A plan to try next, handed back with a connect result.
 */
public interface Function6 extends Plan {
}
