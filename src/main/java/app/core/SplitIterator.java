package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates over the parts of a sequence between the characters that the filter matches. */
public final class SplitIterator implements Iterator<String> {
    private final CharSequence sequence;
    private final CharFilter filter;
    private int offset;

    public SplitIterator(ContentInfoWrapper splitter, CharSequence sequence, CharFilter filter) {
        this.sequence = sequence;
        this.filter = filter;
    }

    @Override
    public boolean hasNext() {
        return offset <= sequence.length();
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int end = offset;
        while (end < sequence.length() && !filter.matches(sequence.charAt(end))) {
            end++;
        }
        String part = sequence.subSequence(offset, end).toString();
        offset = end + 1;
        return part;
    }
}
