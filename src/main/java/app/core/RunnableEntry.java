package app.core;

import java.util.concurrent.Executor;

/** Pairs together a @c Runnable and the @c Executor on which it should run. */
public final class RunnableEntry {

    /**
     * Sentinel entry whose task and executor are both null. One instance is shared by all users.
     */
    public static final RunnableEntry EMPTY = new RunnableEntry();

    public final Runnable task;
    public final Executor executor;
    /**
     * Next entry in a singly linked chain. A null value ends the chain.
     */
    public RunnableEntry next;

    public RunnableEntry() {
        this.task = null;
        this.executor = null;
    }

    public RunnableEntry(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
