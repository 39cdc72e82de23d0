package app.core;

import java.util.List;

/** A string list field whose elements may still be held as bytes. */
public interface LazyList extends List {
    List unmodifiableView();
}
