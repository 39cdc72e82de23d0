package app.core;

/**
 * A range of codes from start to end, with its position among the ranges.
 */
public final class CodeRange {
    public final int start;
    public final int end;
    public final int index;

    public CodeRange(int start, int end, int index) {
        this.start = start;
        this.end = end;
        this.index = index;
    }
}
