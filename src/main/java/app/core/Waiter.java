package app.core;

/** A thread blocked in FutureImpl.get(), in a chain of such threads. */
public final class Waiter {
    public static final Waiter EMPTY_WAITER = new Waiter();

    public volatile Thread a;
    public volatile Waiter b;
}
