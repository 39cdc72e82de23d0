package app.core;

import com.google.common.util.concurrent.ListenableFuture;

/** A future whose state its own future base (FutureImpl, BuildFlags) keeps. */
public interface TrustedFuture extends ListenableFuture {
}
