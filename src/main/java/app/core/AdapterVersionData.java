/*
 * Value holder pairing an adapter version string with an SDK version string, each tagged with a
 * parameter key. Equality, hashing and the text form all use both fields, so two instances with
 * matching strings act as the same map key.
 */
package app.core;

public final class AdapterVersionData {

    @ParamKey("adapter_version")
    public String adapterVersion;

    @ParamKey("sdk_version")
    public String sdkVersion;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdapterVersionData)) {
            return false;
        }
        AdapterVersionData adapterVersionData = (AdapterVersionData) obj;
        if (!ViewUtils.areEqual(this.adapterVersion, adapterVersionData.adapterVersion)) {
            return false;
        }
        if (!ViewUtils.areEqual(this.sdkVersion, adapterVersionData.sdkVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.adapterVersion;
        int sdkHash = 0;
        // Combines the fields as 31 * adapter hash + sdk hash, with a null field counting as 0;
        // for example, both fields null gives 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.sdkVersion;
        if (str2 != null) {
            sdkHash = str2.hashCode();
        }
        return hashCode + sdkHash;
    }

    @Override
    public final String toString() {
        return ValueConverter.concat("AdapterVersionData(adapterVersion=", this.adapterVersion, ", sdkVersion=", this.sdkVersion, ")");
    }
}
