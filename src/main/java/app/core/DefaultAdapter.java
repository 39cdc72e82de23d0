/*
 * Passes a GeneratedMessage3 to MessageBuilder2 and adds no behaviour.
 */
package app.core;

public final class DefaultAdapter extends MessageBuilder2 {
	public DefaultAdapter(GeneratedMessage3 message) {
		super(message);
	}
}
