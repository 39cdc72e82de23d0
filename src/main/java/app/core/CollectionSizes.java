package app.core;

public class CollectionSizes {
}
