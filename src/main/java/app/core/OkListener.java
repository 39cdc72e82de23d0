package app.core;

/** Owner of a lib3c_drop_days, told when the day selection is confirmed. */
public interface OkListener {
}
