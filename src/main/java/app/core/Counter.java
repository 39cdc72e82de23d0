package app.core;

/**
 * A count that starts at a given value.
 */
public final class Counter {
    public int count;

    public Counter(int count) {
        this.count = count;
    }
}
