package app.core;

import java.util.Iterator;

/** Makes the iterator over the parts of a sequence that a splitter yields. */
public interface IterableFactory {
    Iterator iterator(ContentInfoWrapper splitter, CharSequence sequence);
}
