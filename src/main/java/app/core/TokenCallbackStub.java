/*
 * A Binder stub carrying a TaskCompletionHelper. It is registered under the token-with-details
 * callback interface descriptor, so local queries for that interface return this object.
 */
package app.core;

public final class TokenCallbackStub extends TransactionStub {
    public final TaskCompletionHelper callback;

    public TokenCallbackStub(TaskCompletionHelper taskCompletionHelper) {
        super(3);
        this.callback = taskCompletionHelper;
        attachInterface(this, "com.google.android.gms.auth.account.data.IGetTokenWithDetailsCallback");
    }
}
