/*
 * Abstract base for Contract implementations; it adds no members of its own.
 */
package app.core;

public abstract class BaseContract implements Contract {
}
