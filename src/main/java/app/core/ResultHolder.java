/*
 * Pairs a boolean outcome with an optional cause. The shared TRUE and FALSE instances exist only
 * when BuildFlags.DETAILED_CAUSES is false; otherwise they are null.
 */
package app.core;

public final class ResultHolder {
	public final boolean booleanValue;
	public final Throwable failure;
	public static ResultHolder FALSE_INSTANCE = (BuildFlags.DETAILED_CAUSES) ? null : new ResultHolder(null, false);
	public static ResultHolder TRUE_INSTANCE = (BuildFlags.DETAILED_CAUSES) ? null : new ResultHolder(null, true);

	public ResultHolder(Throwable failure, boolean booleanValue) {
		this.booleanValue = booleanValue;
		this.failure = failure;
	}
}
