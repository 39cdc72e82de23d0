package app.core;

/** Told when an item is deleted from a lib3c_drop_down. */
public interface ItemDeleteListener {
}
