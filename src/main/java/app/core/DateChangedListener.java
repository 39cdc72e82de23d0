package app.core;

/** Owner of a lib3c_drop_date, told of the picked date. */
public interface DateChangedListener {
}
