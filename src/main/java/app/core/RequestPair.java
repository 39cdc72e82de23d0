/*
 * Pairs a Dispatcher3 with a PrimitiveFactory, both fixed at construction.
 */
package app.core;

public final class RequestPair {
	public final PrimitiveFactory second;
	public final Dispatcher3 first;
	
	public RequestPair(Dispatcher3 first, PrimitiveFactory second) {
		this.second = second;
		this.first = first;
	}
}
