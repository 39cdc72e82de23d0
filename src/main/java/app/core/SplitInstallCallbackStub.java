/*
 * Binder stub that attaches itself under the Play split-install callback descriptor, keeping an
 * owner and a completion helper for later callbacks.
 */
package app.core;

public final class SplitInstallCallbackStub extends TransactionStub {
    public final LogUtils owner;
    public final TaskCompletionHelper callback;

    public SplitInstallCallbackStub(LogUtils owner, TaskCompletionHelper callback) {
        super(8);
        this.owner = owner;
        this.attachInterface(this, "com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback");
        this.callback = callback;
    }

}
