package app.core;

/** Tells whether a character separates parts. */
public interface CharFilter {
    boolean matches(char c);
}
