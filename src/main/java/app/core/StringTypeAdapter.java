/*
 * Gson adapter for string fields. It reads JSON null as null and a boolean as "true" or "false",
 * and anything else goes through nextString, which also accepts numbers. It writes the value cast
 * to String.
 */
package app.core;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        if (token == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else if (token == JsonToken.BOOLEAN) {
            return Boolean.toString(reader.nextBoolean());
        } else {
            return reader.nextString();
        }
    }
    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        out.value((String) value);
    }
}
