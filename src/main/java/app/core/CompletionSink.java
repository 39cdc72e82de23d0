package app.core;

/**
 * Receives the outcome of loading the emoji metadata: the loaded metadata, or the failure that
 * stopped the load.
 */
public interface CompletionSink {

    void onFailure(Throwable error);

    void onResult(EmojiMetadataHolder result);
}
