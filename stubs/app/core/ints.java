// Stands in for a Google Mobile Ads SDK internal, R8 name ints (ads, not served): plain, launches nothing.
package app.core;

public class ints {
    public static void launch(Object scope, Object context, Object start, Object block, int mask) {
    }
}
