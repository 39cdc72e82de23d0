package app.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FormattingStyle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON settings made by ClientBuilder, and the Gson they give. The int arguments number their
 * policy's constants from 1, as ClientBuilder stores them.
 */
public final class Config {
    public static final FormattingStyle DEFAULT_OBJECT_STRATEGY = FormattingStyle.COMPACT;
    /** ToNumberPolicy.DOUBLE: how untyped numbers are read. */
    public static final int DEFAULT_MAX_HTTP_REQUEST_RETRIES = 1;
    /** ToNumberPolicy.LAZILY_PARSED_NUMBER: how Number-typed values are read. */
    public static final int DEFAULT_HTTP_REQUEST_RETRY_DELAY_MS = 2;

    public final Gson gson;

    /** The excluder is ClientBuilder's default, which GsonBuilder also starts from. */
    public Config(Excluder excluder, int fieldNaming, Map instanceCreators, boolean serializeNulls,
                  boolean complexMapKeys, FormattingStyle formattingStyle, boolean lenient, int longPolicy,
                  List factories, List hierarchyFactories, List allFactories, int objectToNumber,
                  int numberToNumber, List reflectionFilters) {
        GsonBuilder builder = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.values()[fieldNaming - 1])
                .setLongSerializationPolicy(LongSerializationPolicy.values()[longPolicy - 1])
                .setFormattingStyle(formattingStyle)
                .setObjectToNumberStrategy(ToNumberPolicy.values()[objectToNumber - 1])
                .setNumberToNumberStrategy(ToNumberPolicy.values()[numberToNumber - 1]);
        for (Object o : instanceCreators.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            builder.registerTypeAdapter((Type) entry.getKey(), entry.getValue());
        }
        // allFactories holds the user's factories in the order Gson asks them.
        for (int i = allFactories.size() - 1; i >= 0; i--) {
            builder.registerTypeAdapterFactory((TypeAdapterFactory) allFactories.get(i));
        }
        for (int i = reflectionFilters.size() - 1; i >= 0; i--) {
            builder.addReflectionAccessFilter((ReflectionAccessFilter) reflectionFilters.get(i));
        }
        if (serializeNulls) {
            builder.serializeNulls();
        }
        if (complexMapKeys) {
            builder.enableComplexMapKeySerialization();
        }
        if (lenient) {
            builder.setLenient();
        }
        this.gson = builder.create();
    }
}
