/*
 * Contract for a single step that computes an object from an ExecutionContext.
 */
package app.core;

public interface Transformer {
    Object transform(ExecutionContext context);
}
