/*
 * Runs a wrapped Runnable inside a trace section named after it plus " running callback". The
 * section is closed whether the callback returns or throws, and both kind branches behave the
 * same.
 */
package app.core;

import android.os.Trace;

public final class TracedRunnable implements Runnable {
    public final int kind;
    public final String name;
    public final Runnable callback;

    public TracedRunnable(String str, Runnable runnable, int kind) {
        this.kind = kind;
        this.name = str;
        this.callback = runnable;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String str = this.name;
                Runnable runnable = this.callback;
                Tracer.beginSection("" + str + " running callback");
                try {
                    runnable.run();
                } catch (Throwable e) {
                    try {
                        Trace.endSection();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
                // Reached only on a normal return; the throwing path ends the section in the catch
                // above.
                Trace.endSection();
                return;
            }

            default: {
                String str = this.name;
                Runnable runnable = this.callback;
                Tracer.beginSection("" + str + " running callback");
                try {
                    runnable.run();
                } catch (Throwable e) {
                    try {
                        Trace.endSection();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
                Trace.endSection();
                return;
            }
        }
    }
}
