package app.core;

/**
 * A count that TaskDispatcher type 6 raises by one each time it runs.
 */
public class CounterHolder {
    public int count;
}
