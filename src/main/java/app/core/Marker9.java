/*
 * Declares no members, so implementing it adds only a type.
 */
package app.core;

public interface Marker9 {
}
