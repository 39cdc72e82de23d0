// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public class PayloadBuilder {
    public Object message;
    public void build() { }
    public void ensureMutable() { }
    public void setEvent(EventBuilder p0) { }
}
