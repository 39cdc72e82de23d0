/*
 * Holds nullable boxed maximum and minimum width and height values.
 */
package app.core;

public final class IntQuad {

    public Integer maxWidth;
    public Integer maxHeight;

    public Integer minWidth;

    public Integer minHeight;
}
