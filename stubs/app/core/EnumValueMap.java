// Stands in for the enum-number lookup of the protobuf-lite runtime shaded into the Google Mobile Ads SDK.
package app.core;

public interface EnumValueMap {
    Object findValueByNumber(int number);
}
