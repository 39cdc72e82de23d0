package app.core;

/** Takes match entries. */
public interface MatchEntrySink {
    void accept(MatchEntry entry);
}
