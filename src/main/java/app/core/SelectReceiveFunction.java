/*
 * Singleton function reference for processResultSelectReceive on SelectChannel. It returns the
 * received result unchanged unless that result is the channel-closed marker, in which case it
 * throws the channel's close cause.
 */
package app.core;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.channels.BufferedChannelKt;

public final class SelectReceiveFunction extends FunctionReferenceImpl implements Function3 {
    public static final SelectReceiveFunction INSTANCE = new SelectReceiveFunction(3, SelectChannel.class, "processResultSelectReceive", "processResultSelectReceive(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

    public SelectReceiveFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object channel, Object select, Object result) {
        SelectChannel selectChannel = (SelectChannel) channel;
        Object value = result;
        if (value == BufferedChannelKt.getCHANNEL_CLOSED()) {
            // rethrow never returns normally; its RuntimeException type lets the call sit behind
            // throw.
            throw rethrow(selectChannel.closeCause());
        }
        return value;
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked close cause is thrown as is, without wrapping.
        throw (T) thrown;
    }
}
