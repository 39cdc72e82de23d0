package app.core;

import java.util.Set;

/**
 * State of a future that waits on several inputs: the failures already seen (h) and the number of
 * inputs still running (i). AtomicSetUpdater updates both fields atomically by name.
 */
public class Subscriber {
    public volatile Set h;
    public volatile int i;
}
