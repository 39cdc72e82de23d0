package app.core;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/** Reads and writes a map as a JSON object whose names are the keys' string forms. */
public final class MapAdapter extends TypeAdapter {
    public final TypeAdapter keyAdapter;
    public final TypeAdapter valueAdapter;
    public final ObjectConstructor constructor;

    public MapAdapter(TypeAdapter keyAdapter, TypeAdapter valueAdapter, ObjectConstructor constructor) {
        this.keyAdapter = keyAdapter;
        this.valueAdapter = valueAdapter;
        this.constructor = constructor;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Map map = (Map) constructor.construct();
        in.beginObject();
        while (in.hasNext()) {
            JsonReaderInternalAccess.INSTANCE.promoteNameToValue(in);
            Object key = keyAdapter.read(in);
            if (map.put(key, valueAdapter.read(in)) != null) {
                throw new JsonParseException("duplicate key: " + key);
            }
        }
        in.endObject();
        return map;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        for (Object o : ((Map) value).entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            out.name(String.valueOf(entry.getKey()));
            valueAdapter.write(out, entry.getValue());
        }
        out.endObject();
    }
}
