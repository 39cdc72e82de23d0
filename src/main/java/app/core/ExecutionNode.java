/*
 * Singly linked node that pairs a Runnable with an Executor. next is its only mutable field, and
 * the shared EMPTY node holds null for both the runnable and the executor.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ExecutionNode {
    public static final ExecutionNode EMPTY = new ExecutionNode();
    public final Executor executor;
    public ExecutionNode next;
    public final Runnable runnable;

    public ExecutionNode() {
        this.runnable = null;
        this.executor = null;
    }

    public ExecutionNode(Runnable runnable, Executor executor) {
        this.runnable = runnable;
        this.executor = executor;
    }
}
