package app.core;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.Map;

/** Reads a JSON object from a parser and builds the value it describes. */
public abstract class JsonValueReader {
    public static final JsonFactory JSON_FACTORY = DropboxClient.JSON_FACTORY;

    public final Object read(JsonParser parser) throws IOException, CredentialParseException {
        if (parser.currentToken() == null) {
            parser.nextToken();
        }
        Object json = JsonMapper.read(parser);
        if (!(json instanceof Map)) {
            throw new CredentialParseException("expecting a JSON object");
        }
        return build((Map<?, ?>) json);
    }

    protected abstract Object build(Map<?, ?> json) throws CredentialParseException;
}
