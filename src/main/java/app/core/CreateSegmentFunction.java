/*
 * Function-reference object standing for BufferedChannelKt.createSegment, so it can be passed
 * where a two-argument function is expected. The shared CREATE_SEGMENT instance carries the name
 * and JVM signature that FunctionReferenceImpl reports, and invoke builds the next channel segment
 * from an id and the previous segment.
 */
package app.core;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.channels.BufferedChannelKt;
import kotlinx.coroutines.channels.ChannelSegment;
import kotlin.jvm.functions.Function2;
import java.util.Objects;

public final class CreateSegmentFunction extends FunctionReferenceImpl implements Function2 {
    
    public static final CreateSegmentFunction CREATE_SEGMENT = new CreateSegmentFunction(2, BufferedChannelKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);
    
    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object id, Object previous) {
        long segmentId = ((Number)id).longValue();
        ChannelSegment prev = (ChannelSegment)previous;
        return new ChannelSegment(segmentId, prev, Objects.requireNonNull(prev.getChannel()), 0);
    }
}
