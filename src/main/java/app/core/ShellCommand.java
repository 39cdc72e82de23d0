package app.core;

import lib3c.lib3c_root;

/**
 * A shell command (or none) run through lib3c_root, in the root shell or the plain one, and an
 * optional job run after it.
 */
public final class ShellCommand {
    public final String command;
    public final boolean root;

    public ShellCommand() {
        this(null, false);
    }

    public ShellCommand(String command) {
        this(command, false);
    }

    public ShellCommand(String command, boolean root) {
        this.command = command;
        this.root = root;
    }

    public void run() {
        runWithTimeout(0);
    }

    public void execute() {
        runWithTimeout(0);
    }

    // timeout in ms, 0 waits for the end
    public void runWithTimeout(int timeout) {
        if (command != null) lib3c_root.runScriptTimeout(command, root, timeout);
    }

    // Runs the command, then the job, in this thread
    public void execute(Runnable job) {
        run();
        job.run();
    }

    public void start(Runnable job) {
        execute(job);
    }

    // Runs the command, then the job, in a new thread
    public void runAsync(final Runnable job) {
        new Thread(() -> execute(job)).start();
    }
}
