// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class PayloadBuilder {
    public Object message;
    public void build() { }
    public void ensureMutable() { }
    public void setEvent(EventBuilder p0) { }
}
