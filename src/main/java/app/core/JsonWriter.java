package app.core;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

/** Writes one value of a Dropbox API type as JSON to the generator. */
public interface JsonWriter {
    void write(Object value, JsonGenerator gen) throws IOException;
}
