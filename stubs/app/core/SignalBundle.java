// Stands in for a Google Mobile Ads SDK internal (ads, not served): plain.
package app.core;

public class SignalBundle {
    public void getBundle(String p0) { }
    public void get(String p0) { }
    public void putNumber(String p0, Integer p1) { }
    public void putNumber(String p0, int p1) { }
    public void putString(String p0, String p1) { }
}
