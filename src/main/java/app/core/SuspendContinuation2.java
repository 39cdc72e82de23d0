/*
 * Holds the suspended state of ChannelHandler.writeFile so it can be resumed. On resumption,
 * invokeSuspend stores the incoming result and sets the sign bit of suspendFlags. It then calls
 * writeFile again with null and this continuation, which can restart from the stored fields.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;
import java.io.FileOutputStream;

public final class SuspendContinuation2 extends ContinuationImpl {
    public final ChannelHandler owner;
    public Object result;
    public int suspendFlags;
    public ChannelHandler handler;
    public FileOutputStream outStream;
    public File cacheFile;
    public FileOutputStream tmpStream;

    public SuspendContinuation2(ChannelHandler channelHandler2, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = channelHandler2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit lets writeFile tell a resumption from a fresh call, while the low bits of
        // suspendFlags stay intact.
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.writeFile(null, this);
    }
}
