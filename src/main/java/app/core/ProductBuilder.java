package app.core;

public class ProductBuilder {
}
