/*
 * Holds one map-entry schema with string keys and message values, built at class load.
 */
package app.core;

public abstract class Constants4
{
	public static final MapEntrySchema SCHEMA;

	static
	{
		org.chromium.net.httpflags.a f = org.chromium.net.httpflags.a.f;
		SCHEMA = new MapEntrySchema(WireKind.STRING, WireKind.MESSAGE, f);
	}
}
