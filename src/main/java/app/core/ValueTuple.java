/*
 * Immutable value of four longs and an AlertMode, with equality and hashing over all five fields.
 */
package app.core;

import java.util.Arrays;

public final class ValueTuple {
	public final AlertMode extra;
	public final long fourthValue;
	public final long thirdValue;
	public final long secondValue;
	public final long firstValue;

	/**
	 * Arguments map in order to first, second, third, extra and fourth, so new ValueTuple(1, 2, 3,
	 * m, 4) has fourthValue 4.
	 */
	public ValueTuple(long param1, long param3, long param5, AlertMode extraParam, long param7) {
		super();

		this.firstValue = param1;
		this.secondValue = param3;
		this.thirdValue = param5;
		this.extra = extraParam;
		this.fourthValue = param7;
	}

	/**
	 * Requires the exact class rather than instanceof. extra matches by identity first and then by
	 * equals.
	 */
	public boolean equals(Object other) {
		if (other != this) {
			if (other == null) {
				return false;
			}
			if (!other.getClass().equals(ValueTuple.class)) {
				return false;
			}

			ValueTuple tuple = (ValueTuple) other;
			if (this.firstValue != tuple.firstValue) {
				return false;
			}
			if (this.secondValue != tuple.secondValue) {
				return false;
			}
			if (this.thirdValue != tuple.thirdValue) {
				return false;
			}
			if (this.extra != tuple.extra) {
				if (!this.extra.equals(tuple.extra)) {
					return false;
				}
			}
			if (this.fourthValue == tuple.fourthValue) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Hashes the same five fields that equals checks, keeping the two consistent.
	 */
	public int hashCode() {
		return Arrays.hashCode(
		  new Object[]{Long.valueOf(this.firstValue), Long.valueOf(this.secondValue),
		                 Long.valueOf(this.thirdValue), this.extra, Long.valueOf(this.fourthValue)});
	}

	public String toString() {
		return com.dropbox.core.v2.users.a.e.g(this, false);
	}
}
