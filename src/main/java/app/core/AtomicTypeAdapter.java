/*
 * Gson type adapter that stores AtomicLong or AtomicLongArray values as plain numbers, delegating
 * each long to a wrapped adapter. kind selects the mode: 0 handles a single AtomicLong, and any
 * other value handles an array written as a JSON array.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public final  class AtomicTypeAdapter extends TypeAdapter {
    public final TypeAdapter delegate;
    public final int kind;

    public AtomicTypeAdapter(TypeAdapter adapter, final int hash) {
        kind = hash;
        delegate = adapter;
    }

    @Override
    public final void write(com.google.gson.stream.JsonWriter writer, final Object value) throws IOException {
        switch (kind) {
        case 0:
            delegate.write(writer, Long.valueOf(((AtomicLong)value).get()));
            break;
        default:
        AtomicLongArray array = (AtomicLongArray)value;
        writer.beginArray();
        for(int i = 0; i < array.length(); ++i) {
            delegate.write(writer, Long.valueOf(array.get(i)));
        }

        writer.endArray();

        }
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        switch (kind) {
        case 0:
            // The delegate must return a Number; longValue drops any fraction.
            return new AtomicLong(((Number)delegate.read(reader)).longValue());
        default:
        // Values are buffered in a list because the length is known only once the array ends. For
        // example, [3,5] yields an AtomicLongArray of length 2 holding 3 and 5.
        ArrayList list = new ArrayList<Object>();
        reader.beginArray();
        while(reader.hasNext()) {
            list.add(Long.valueOf(((Number)delegate.read(reader)).longValue()));
        }

        reader.endArray();
        int size = list.size();
        AtomicLongArray array = new AtomicLongArray(size);
        int i;
        for(i = 0; i < size; ++i) {
            array.set(i, ((Long)list.get(i)).longValue());
        }
        return array;
        }
    }
}
