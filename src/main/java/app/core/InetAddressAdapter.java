package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class InetAddressAdapter extends JsonTypeAdapter {
    @Override
    public final Object read(JsonTokenReader reader) throws UnknownHostException {
        if (reader.peek() == 9) {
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
