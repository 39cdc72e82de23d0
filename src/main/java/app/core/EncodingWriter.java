package app.core;

import java.io.ByteArrayOutputStream;

/** Writer for the nested elements of a definite-length (DL) constructed value. */
public class EncodingWriter extends ObjectWrapper {
    public EncodingWriter(ByteArrayOutputStream out) {
        super((Object) out);
    }
}
