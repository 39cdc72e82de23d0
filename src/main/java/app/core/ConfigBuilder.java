/*
 * Passes the given cu0 to the au0 base and adds no members.
 */
package app.core;

public final class ConfigBuilder extends ads_mobile_sdk.au0 {
    public ConfigBuilder(ads_mobile_sdk.cu0 cu) {
        super(cu);
    }
}
