package app.core;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

/** Turns an HTTP response into the value its request asked for. */
public interface ResponseParser {
    Object parseResponse(HttpResponse httpResponse) throws IOException;

    /** The nextRequestWaitMillis of a log upload response such as {"nextRequestWaitMillis":"1000"}. */
    static long parse(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            json.beginObject();
            while (json.hasNext()) {
                if (json.nextName().equals("nextRequestWaitMillis")) {
                    return json.peek() == JsonToken.STRING ? Long.parseLong(json.nextString()) : json.nextLong();
                }
                json.skipValue();
            }
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            json.close();
        }
    }
}
