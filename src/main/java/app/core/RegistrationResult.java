/*
 * The four possible outcomes of a registration, as named constants.
 */
package app.core;

public enum RegistrationResult {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED;
}
