/*
 * Passes a GeneratedMessage3 straight to the MessageBuilder2 constructor, adding nothing else.
 */
package app.core;

public final class WrappedSource extends MessageBuilder2 {
    public WrappedSource(GeneratedMessage3 generatedMessage) {
        super(generatedMessage);
    }
}
