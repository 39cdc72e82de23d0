package app.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Turns an input into a future of the result. */
public interface Mapper2 {
    ListenableFuture apply(Object input);
}
