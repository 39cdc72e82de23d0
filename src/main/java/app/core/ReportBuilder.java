/*
 * Passes the given cu0 to the au0 base and declares nothing further.
 */
package app.core;

public final class ReportBuilder extends ads_mobile_sdk.au0 {
    public ReportBuilder(ads_mobile_sdk.cu0 cu) {
        super(cu);
    }
}
