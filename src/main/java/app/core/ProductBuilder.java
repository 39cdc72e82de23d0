package app.core;

/**
 * Store billing parameters: a product to query, with the product type its builder was given, or
 * (made with a kind) the parameters that acknowledge a purchase by its token.
 */
public class ProductBuilder {
    public final int kind;
    public String productType;
    public String purchaseToken;

    public ProductBuilder(ProductType builder) {
        this.kind = 0;
        this.productType = builder.productName;
    }

    public ProductBuilder(int kind) {
        this.kind = kind;
    }
}
