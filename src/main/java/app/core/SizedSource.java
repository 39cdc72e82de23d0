package app.core;

/** A source whose result can be computed again on demand. */
public interface SizedSource {
    byte[] EMPTY = new byte[0];

    SourceResult compute() throws java.io.IOException;
}
