package app.core;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

/** A service that starts with a context and hands its result as a future. */
public interface ServiceResult {
    ListenableFuture getFuture();

    ListenableFuture start(Context context);
}
