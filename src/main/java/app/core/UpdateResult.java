package app.core;

/** What an UpConsumer takes: it only checks that the result it gets is one of these. */
public interface UpdateResult {
}
