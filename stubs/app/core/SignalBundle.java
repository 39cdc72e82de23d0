// Stands in for a Google Mobile Ads SDK internal (ads, not served): plain.
package app.core;

public class SignalBundle {
    public SignalBundle getBundle(String p0) { return null; }
    public Value get(String p0) { return null; }
    public void putNumber(String p0, Integer p1) { }
    public void putNumber(String p0, int p1) { }
    public void putString(String p0, String p1) { }

    // A value read from a bundle (its shortened name is not known).
    public static class Value {
        public boolean asBoolean() { return false; }
        public String asString() { return null; }
    }
}
