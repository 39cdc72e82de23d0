/*
 * A NamedLongValue whose constructor forwards its name and timestamp unchanged.
 */
package app.core;

public final class NamedTimestamp extends NamedLongValue {

	public NamedTimestamp(String name, long timestamp) {
		super(name, timestamp);
	}
}
