package app.core;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a value as JSON (maps, collections, strings, numbers, booleans, enums and the public
 * fields of other objects) and reads JSON back as maps, lists and plain values.
 */
public class JsonMapper {
    public void serialize(Object value, OutputStream out, boolean pretty) throws IOException {
        JsonGenerator gen = DropboxClient.JSON_FACTORY.createGenerator(out);
        if (pretty) {
            gen.useDefaultPrettyPrinter();
        }
        write(value, gen);
        gen.flush();
    }

    public void write(Object value, JsonGenerator gen) throws IOException {
        if (value == null) {
            gen.writeNull();
        } else if (value instanceof Boolean) {
            gen.writeBoolean((Boolean) value);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            gen.writeNumber(((Number) value).longValue());
        } else if (value instanceof Number) {
            gen.writeNumber(((Number) value).doubleValue());
        } else if (value instanceof CharSequence || value instanceof Enum) {
            gen.writeString(value instanceof Enum ? ((Enum<?>) value).name().toLowerCase() : value.toString());
        } else if (value instanceof Map) {
            gen.writeStartObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                gen.writeFieldName(String.valueOf(entry.getKey()));
                write(entry.getValue(), gen);
            }
            gen.writeEndObject();
        } else if (value instanceof Collection) {
            gen.writeStartArray();
            for (Object item : (Collection<?>) value) {
                write(item, gen);
            }
            gen.writeEndArray();
        } else {
            gen.writeStartObject();
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    Object fieldValue = field.get(value);
                    if (fieldValue != null) {
                        gen.writeFieldName(field.getName());
                        write(fieldValue, gen);
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
            gen.writeEndObject();
        }
    }

    public Object deserialize(InputStream in) throws IOException {
        JsonParser parser = DropboxClient.JSON_FACTORY.createParser(in);
        try {
            parser.nextToken();
            return read(parser);
        } finally {
            parser.close();
        }
    }

    // Reads the value at the parser's current token, leaving the parser on its last token.
    public static Object read(JsonParser parser) throws IOException {
        JsonToken token = parser.currentToken();
        if (token == null) {
            return null;
        }
        switch (token) {
            case START_OBJECT: {
                Map<String, Object> map = new LinkedHashMap<>();
                while (parser.nextToken() == JsonToken.FIELD_NAME) {
                    String name = parser.currentName();
                    parser.nextToken();
                    map.put(name, read(parser));
                }
                return map;
            }
            case START_ARRAY: {
                List<Object> list = new ArrayList<>();
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    list.add(read(parser));
                }
                return list;
            }
            case VALUE_STRING:
                return parser.getText();
            case VALUE_NUMBER_INT:
                return parser.getLongValue();
            case VALUE_NUMBER_FLOAT:
                return parser.getDoubleValue();
            case VALUE_TRUE:
                return Boolean.TRUE;
            case VALUE_FALSE:
                return Boolean.FALSE;
            default:
                return null;
        }
    }
}
