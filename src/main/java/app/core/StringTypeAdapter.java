package app.core;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends ValueAdapter {
    @Override
    public final Object read(JsonTokenReader reader) {
        int token = reader.peekToken();
        // A token read as null yields null; booleans become "true" or "false". Everything else
        // goes through nextString.
        if (token == 9) {
            reader.nextNull();
            return null;
        } else if (token == 8) {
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
