/*
 * Enumerates billing action types with fixed int codes 0 to 3; toString returns the code as text,
 * so PURCHASES_UPDATED_ACTION prints as 1.
 */
package app.core;

public enum BillingActionType {
    BROADCAST_ACTION_UNSPECIFIED(0),
    PURCHASES_UPDATED_ACTION(1),
    LOCAL_PURCHASES_UPDATED_ACTION(2),
    ALTERNATIVE_BILLING_ACTION(3);

    public final int code;

    BillingActionType(int value) {
        this.code = value;
    }

    @Override // java.lang.Enum
    public final String toString() {
        return Integer.toString(code);
    }
}
