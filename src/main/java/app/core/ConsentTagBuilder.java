/*
 * Builder that writes an under-age-of-consent tag into the wrapped message. It translates the
 * caller's tag number into the stored enum number, then sets a flag in the message's bit field.
 */
package app.core;

public final class ConsentTagBuilder extends ads_mobile_sdk.au0 {
    public final void setUnderAgeOfConsentTag(int tag) {
        b();
        ads_mobile_sdk.rc2 message = (ads_mobile_sdk.rc2) this.b;
        message.getClass();
        int value = 0;
        // Tag 6 is rejected before the switch, with an illegal-argument error for an unknown enum
        // value.
        if (tag != 6) {
            // Tags 1 to 5 map to one less, so tag 1 stores 0 and tag 3 stores 2; any other tag
            // throws.
            switch (tag) {
                case 1:
                    break;
                case 2:
                    value = 1;
                    break;
                case 3:
                    value = 2;
                    break;
                case 4:
                    value = 3;
                    break;
                case 5:
                    value = 4;
                    break;
                case 6:
                    value = -1;
                    break;
                default:
                    throw null;
            }
        } else {
            byte[] bytes = ads_mobile_sdk.rb1.a;
            ChaCha20Poly1305Serializer.throwIllegalArgument("Can't get the number of an unknown enum value.");
        }
        ads_mobile_sdk.rc2.f(message, value);
        // Reads the flags with b, ORs in 4 and writes them back with c, after the value has been
        // stored.
        ads_mobile_sdk.rc2.c(message, ads_mobile_sdk.rc2.b(message) | 4);
    }

    public ConsentTagBuilder(ads_mobile_sdk.cu0 defaultInstance) {
        super(defaultInstance);
    }
}
