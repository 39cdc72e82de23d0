// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class ProductParamsBuilder {
    public Object offerToken;
    public Object product;
    public ProductParamsBuilder(int p0, boolean p1) {
    }
}
