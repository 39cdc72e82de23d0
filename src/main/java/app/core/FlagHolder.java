/*
 * Holds one boolean state, fixed at construction.
 */
package app.core;

public final class FlagHolder {
	public final boolean enabled;

	public FlagHolder(final boolean bEn) {
		enabled = bEn;
	}
}
