/*
 * Holds one mutable int, value, and declares no methods itself.
 */
package app.core;

public final class ResultHolder3 implements Bindable, TaskListener {
	public int value;
}
