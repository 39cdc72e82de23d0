/*
 * Chooses its behaviour by type: 1 writes a Map.Entry into the encoding context as a key field and
 * a value field, while 0 and any other type throw an EncoderException naming the object's class.
 */
package app.core;

import java.io.IOException;
import java.util.Map;

public final class ObjectEncoder implements Encoder {
    public final int type;

    public ObjectEncoder(int i) {
        this.type = i;
    }

    @Override // Encoder
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.type) {
            case 0:
                throw new EncoderException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                // In this branch obj2 must be an EncoderContext, and the key is written before the
                // value.
                Map.Entry entry = (Map.Entry) obj;
                EncoderContext encoderContext = (EncoderContext) obj2;
                encoderContext.add(FieldNames.KEY, entry.getKey());
                encoderContext.add(FieldNames.VALUE, entry.getValue());
                return;
            default:
                throw new EncoderException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
