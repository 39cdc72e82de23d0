/*
 * Sets four fields of the te2 message cast from this.b, OR-ing one presence bit per field into the
 * existing bits: enabled 1, severity 4, count 8, timestamp 0x20.
 */
package app.core;

// Each setter marks its field as present in the message's bit field, then stores the value.
public final class EventBuilder extends ads_mobile_sdk.au0 {
    public EventBuilder(ads_mobile_sdk.cu0 cu) {
        super(cu);
    }

    public final void setCount(int count) {
        this.b();
        ads_mobile_sdk.te2 message = (ads_mobile_sdk.te2)this.b;
        // OR keeps bits already set by other setters, so calls accumulate in any order; starting
        // from no bits, setEnabled then setCount leaves 1 | 8 = 9.
        ads_mobile_sdk.te2.c(message, ads_mobile_sdk.te2.b(message) | 8);
        ads_mobile_sdk.te2.m(message, count);
    }

    public final void setEnabled(boolean enabled) {
        this.b();
        ads_mobile_sdk.te2 message = (ads_mobile_sdk.te2)this.b;
        ads_mobile_sdk.te2.c(message, ads_mobile_sdk.te2.b(message) | 1);
        ads_mobile_sdk.te2.d(message, enabled);
    }

    public final void setSeverity(ads_mobile_sdk.se2 severity) {
        this.b();
        ads_mobile_sdk.te2 message = (ads_mobile_sdk.te2)this.b;
        // Stores the enum's number and only then sets bit 4, the reverse of the order the other
        // setters use.
        ads_mobile_sdk.te2.f(message, severity.getNumber());
        ads_mobile_sdk.te2.c(message, ads_mobile_sdk.te2.b(message) | 4);
    }

    public final void setTimestamp(long timestamp) {
        this.b();
        ads_mobile_sdk.te2 message = (ads_mobile_sdk.te2)this.b;
        ads_mobile_sdk.te2.c(message, ads_mobile_sdk.te2.b(message) | 0x20);
        ads_mobile_sdk.te2.o(message, timestamp);
    }
}
