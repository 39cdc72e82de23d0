/*
 * Builder bound to a supplied default message; all behavior comes from MessageBuilder2.
 */
package app.core;

public final class ProtoMessageBuilder extends MessageBuilder2 {

	public ProtoMessageBuilder(GeneratedMessage3 defaultInstance) {
		super(defaultInstance);
	}
}
