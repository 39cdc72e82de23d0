/*
 * Exposes an entity's size and last write time as longs.
 */
package app.core;

public interface SizedEntity
{
	long getSize();

	long getLastWriteTime();
}
