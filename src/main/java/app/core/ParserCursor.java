package app.core;

/**
 * The current position of a parse between lowerBound and upperBound.
 */
public final class ParserCursor {
    public final int lowerBound;
    public final int upperBound;
    public int pos;
    public int localVersion;
    public int remoteVersion;
    public int selection;

    public ParserCursor(int lowerBound, int upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.pos = lowerBound;
    }

    public boolean atEnd() {
        return pos >= upperBound;
    }

    public void updatePos(int pos) {
        if (pos < lowerBound || pos > upperBound) {
            throw new IndexOutOfBoundsException("pos " + pos + " out of [" + lowerBound + ", " + upperBound + "]");
        }
        this.pos = pos;
    }
}
