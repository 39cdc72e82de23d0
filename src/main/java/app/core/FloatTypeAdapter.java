/*
 * Gson adapter that reads and writes numbers as float and lets JSON null pass through both ways.
 */
package app.core;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatTypeAdapter extends TypeAdapter {

    @Override
    public final Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            // The double is narrowed to float, so 1e40 becomes Infinity and any extra precision is
            // lost.
            return (float) in.nextDouble();
        }
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            out.nullValue();
            return;
        }
        // Other Number types are converted first, e.g. Integer 3 becomes Float 3.0 and is written
        // as 3.0.
        if (!(number instanceof Float)) {
            number = number.floatValue();
        }
        out.value(number);
    }
}
