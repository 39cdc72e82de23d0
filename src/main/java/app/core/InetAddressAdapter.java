/*
 * A Gson adapter that stores an InetAddress as its textual address, with JSON null mapping to null
 * in both directions. Reading passes the string to InetAddress.getByName, which may do a name
 * lookup for a host name. An unresolvable name throws UnknownHostException, which is an
 * IOException.
 */
package app.core;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import java.io.IOException;
import java.net.InetAddress;

public class InetAddressAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return InetAddress.getByName(reader.nextString());
    }

    @Override
    public final void write(com.google.gson.stream.JsonWriter writer, Object obj) throws IOException {
        InetAddress inetAddress = (InetAddress) obj;
        writer.value(inetAddress == null ? null : inetAddress.getHostAddress());
    }
}
