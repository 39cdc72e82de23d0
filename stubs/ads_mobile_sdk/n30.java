// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

public enum n30 {
    UNSPECIFIED, TAILORED_WARNING_CT_BASE, TAILORED_WARNING_CT, TAILORED_WARNING_CT_ACCOUNT_INFO, TAILORED_WARNING_SUSPICIOUS_BASE, TAILORED_WARNING_SUSPICIOUS
}
