/*
 * Holds one MenuItemMap, set once at construction and publicly readable.
 */
package app.core;

public final class SourceHolder {

	public final MenuItemMap source;

	public SourceHolder(MenuItemMap source) {
		this.source = source;
	}
}
