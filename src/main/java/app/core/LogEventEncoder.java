/*
 * Encoder singleton that writes a DroppedLogEvents value into an EncoderContext as two fields,
 * logSource and logEventDropped, whose descriptors carry field tags 1 and 2.
 */
package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventEncoder implements Encoder {
    public static final LogEventEncoder INSTANCE;
    public static final FieldDescriptor LOG_EVENT_DROPPED_KEY;
    public static final FieldDescriptor LOG_SOURCE_KEY;

    static {
        INSTANCE = new LogEventEncoder();

        // Each descriptor's property map is keyed by ProtoFieldTag.class and is copied into a
        // fresh HashMap before being wrapped as unmodifiable, so the descriptor does not share the
        // temporary map.
        HashMap hashMap = new HashMap();
        FieldTagValue sourceTag = new FieldTagValue(1);
        hashMap.put(ProtoFieldTag.class, sourceTag);
        LOG_SOURCE_KEY = new FieldDescriptor("logSource", Collections.unmodifiableMap(new HashMap<>(hashMap)));

        HashMap hashMap2 = new HashMap();
        FieldTagValue droppedTag = new FieldTagValue(2);
        hashMap2.put(ProtoFieldTag.class, droppedTag);
        LOG_EVENT_DROPPED_KEY = new FieldDescriptor("logEventDropped", Collections.unmodifiableMap(new HashMap<>(hashMap2)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast without checks, so any other types fail here with
        // ClassCastException before anything is written.
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        DroppedLogEvents event = (DroppedLogEvents) obj;
        objectEncoderContext.add(LOG_SOURCE_KEY, event.logSource);
        objectEncoderContext.add(LOG_EVENT_DROPPED_KEY, event.droppedEvents);
    }
}
