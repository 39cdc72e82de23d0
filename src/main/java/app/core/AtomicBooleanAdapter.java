/*
 * Gson adapter that stores an AtomicBoolean as a plain JSON boolean.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
* {@link AtomicBoolean} adapter.
*/
public class AtomicBooleanAdapter extends TypeAdapter {

    /**
     * Expects a boolean token; nextBoolean throws IllegalStateException for any other token, JSON
     * null included.
     */
    @Override
    public final Object read(JsonReader in) throws IOException {
        return new AtomicBoolean(in.nextBoolean());
    }

    /**
     * Writes the current value, read once with get().
     */
    @Override
    public final void write(JsonWriter out, Object value)
            throws IOException {
        out.value(((AtomicBoolean) value).get());
    }

}
