/*
 * Wraps another b13 and forwards each overridden call unchanged to the instance held in delegate,
 * returning whatever it returns.
 */
package app.core;

import java.io.InterruptedIOException;

public final class DelegatingTimeout extends b13 {
    /**
     * Public and non-final, so it can be reassigned after construction; later calls then go to the
     * new target.
     */
    public b13 delegate;

    public DelegatingTimeout(b13 timeout) {
        this.delegate = timeout;
    }

    @Override
    public final b13 a() {
        return this.delegate.a();
    }

    @Override
    public final b13 b() {
        return this.delegate.b();
    }

    @Override
    public final long c() {
        return this.delegate.c();
    }

    @Override
    public final b13 d(long j) {
        return this.delegate.d(j);
    }

    @Override
    public final boolean e() {
        return this.delegate.e();
    }

    @Override
    public final void f() throws InterruptedIOException {
        this.delegate.f();
    }

    @Override
    public final b13 g(long j) {
        return this.delegate.g(j);
    }
}
