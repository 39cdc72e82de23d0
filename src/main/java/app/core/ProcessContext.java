package app.core;

import c.ProcessActionTask;

/**
 * The process task a TiBu import runs for; its target is the ServiceContext to refresh afterwards.
 */
public final class ProcessContext {
    public final ProcessActionTask task;

    public ProcessContext(ProcessActionTask task) {
        this.task = task;
    }
}
