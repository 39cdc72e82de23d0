package app.core;

import android.net.http.UploadDataSink;

/**
 * Hands Cronet upload callbacks on to the platform's UploadDataSink.
 */
public final class UploadDataSinkAdapter extends org.chromium.net.UploadDataSink {
    public final UploadDataSink sink;

    public UploadDataSinkAdapter(UploadDataSink sink) {
        this.sink = sink;
    }

    @Override
    public void onReadSucceeded(boolean finalChunk) {
        sink.onReadSucceeded(finalChunk);
    }

    @Override
    public void onReadError(Exception exception) {
        sink.onReadError(exception);
    }

    @Override
    public void onRewindSucceeded() {
        sink.onRewindSucceeded();
    }

    @Override
    public void onRewindError(Exception exception) {
        sink.onRewindError(exception);
    }
}
