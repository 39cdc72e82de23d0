package app.core;

import com.google.common.util.concurrent.ListenableFuture;

/** A future whose state FutureImpl itself keeps. */
public interface TrustedFuture extends ListenableFuture {
}
