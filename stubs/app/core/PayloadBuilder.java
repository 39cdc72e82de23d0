// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public abstract class PayloadBuilder extends MessageBuilder2 {
    public PayloadBuilder(GeneratedMessage3 defaultInstance) {
        super(defaultInstance);
    }

    public abstract void setEvent(MessageBuilder2 event);
}
