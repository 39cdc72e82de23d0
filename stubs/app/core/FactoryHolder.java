// Stands in for the Google Mobile Ads SDK's factory holder (SDK internal, not served): plain.
package app.core;

public class FactoryHolder {
    public static SharedFactory factory;
    public final Object provider;

    public FactoryHolder(Object provider) {
        this.provider = provider;
    }
}
