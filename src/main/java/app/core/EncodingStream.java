package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Writer for the nested elements of a DER constructed value: each element in its DER form. */
public class EncodingStream extends ObjectWrapper {
    public EncodingStream(ByteArrayOutputStream out) {
        super((Object) out);
    }

    public void writeElement(Asn1Input element) throws IOException {
        element.asSizeAlt().writeTo(this, true);
    }
}
