/*
 * Mutable holder that adds an enabled flag, off by default, a label and a size.
 */
package app.core;

public final class ParamsHolder extends ValueHolder {
    public boolean enabled = false;
    public String label;
    public int size;
}
