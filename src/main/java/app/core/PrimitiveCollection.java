package app.core;

/** Marks a list of unboxed primitives. */
public interface PrimitiveCollection {
}
