/*
 * Registers itself as the local Binder object for the billing-override service callback interface
 * descriptor and keeps the listener passed in.
 */
package app.core;

public final class BillingOverrideStub extends TransactionStub {
    public final BillingOverrideListener callback;

    public BillingOverrideStub(BillingOverrideListener callback) {
        super(2);
        attachInterface(this, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
        this.callback = callback;
    }
}
