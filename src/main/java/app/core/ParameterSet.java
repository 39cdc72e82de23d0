package app.core;

/**
 * The parameter set an encrypted payload's key was made for.
 */
public interface ParameterSet {
}
