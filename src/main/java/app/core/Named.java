/*
 * Contract for objects that can report a name as a string.
 */
package app.core;

public interface Named {
   String getName();
}
