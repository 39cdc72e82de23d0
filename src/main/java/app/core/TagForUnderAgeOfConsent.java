/*
 * Three under-age-of-consent states, unspecified, false and true, each declared with a number from
 * -1 to 1.
 */
package app.core;

public enum TagForUnderAgeOfConsent {
    TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED(-1),
    TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE(0),
    TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE(1);

    TagForUnderAgeOfConsent(int value) {}
}
