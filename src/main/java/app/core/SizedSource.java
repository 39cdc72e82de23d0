package app.core;

/** A source whose result can be computed again on demand; reading it may fail with an IOException. */
public interface SizedSource {
    byte[] EMPTY = new byte[0];

    Object compute() throws java.io.IOException;
}
