package app.core;

/** A key and value taken from a match; either may be filled in later. */
public class MatchEntry {
    public Object key;
    public Object value;
}
