package app.core;

public final class OnceObserverRunner implements Runnable {
    public boolean called;
    public final androidx.lifecycle.a liveData;
    public final LiveObserver observer;

    public OnceObserverRunner(androidx.lifecycle.a liveData, LiveObserver observer) {
        // getClass() throws NullPointerException at construction on a null argument.
        liveData.getClass();
        this.liveData = liveData;
        observer.getClass();
        this.observer = observer;
    }

    /**
     * After the first call, run does nothing. The flag is unsynchronized, so this holds only for
     * calls from a single thread.
     */
    @Override
    public final void run() {
        if (!this.called) {
            this.liveData.e(this.observer);
            this.called = true;
        }
    }
}
