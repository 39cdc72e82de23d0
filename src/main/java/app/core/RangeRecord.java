package app.core;

/** A text with a count and an offset. */
public class RangeRecord {
    public int count;
    public int offset;
    public String text;
}
