package app.core;

/** Owner of a lib3c_drop_time, told of the picked time. */
public interface TimeChangedListener {
}
