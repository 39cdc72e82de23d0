package app.core;

public final class ProtoMessageBuilder extends MessageBuilderBase {

	public ProtoMessageBuilder(d25 defaultInstance) {
		super(defaultInstance);
	}
}
