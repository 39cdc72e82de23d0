/*
 * Collects serializer settings (field exclusion, version numbers, type adapters, two factory
 * lists, null and map-key handling, output formatting, leniency, HTTP retry limits and callbacks)
 * and turns them into a Config through build(). Factories come in through addFactory. build()
 * makes a combined factory list: the user factories in reverse, then the hierarchy factories in
 * reverse, then date factories when a non-default date or time style is set. The Config receives
 * fresh copies of the builder's collections along with that combined list.
 */
package app.core;

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;
import com.google.gson.FormattingStyle;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.internal.Excluder;

import java.text.DateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * <p>Use this builder to construct a {@link Config} with custom type adapter factories.</p>
 */

public final class ClientBuilder {
    public final Excluder fieldNaming = Excluder.DEFAULT;
    public final int majorVersion = 1;
    public final int minorVersion = 1;
    public final HashMap typeAdapters = new HashMap<>();
    public final ArrayList factories = new ArrayList<>();
    public final ArrayList hierarchyFactories = new ArrayList<>();
    public boolean serializeNulls = false;
    public final int dateStyle = DateFormat.DEFAULT;
    public final int timeStyle = DateFormat.DEFAULT;
    public final boolean complexMapKeys = true;
    public FormattingStyle objectStrategy = Config.DEFAULT_OBJECT_STRATEGY;
    public final boolean lenient = true;
    public final int maxRetries = Config.DEFAULT_MAX_HTTP_REQUEST_RETRIES;
    public final int retryDelay = Config.DEFAULT_HTTP_REQUEST_RETRY_DELAY_MS;
    public final ArrayDeque callbacks = new ArrayDeque<>();

    /**
     * Creates a builder with default settings.
     */
    public ClientBuilder() {
    }

    /**
     * Appends to the user factory list. build() reverses this list, so the factory added last
     * comes first in the combined list.
     */
    public final void addFactory(AndroidBundleTypeAdapterFactory factory) {
        factories.add(factory);
    }

    /**
     * Returns an instance of {@link Config} configured from the settings
     * in this {@link ClientBuilder}.
     */
    public final Config build() {
        // The extra 3 slots cover the Date factory and the two SQL date factories that may be
        // appended below.
        ArrayList factories = new ArrayList<>(this.factories.size() + this.hierarchyFactories.size() + 3);
        factories.addAll(this.factories);
        // Reversal example: factories added A then B end up as B, A.
        Collections.reverse(factories);
        ArrayList hierarchyFactories = new ArrayList<>(this.hierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);

        // With both styles at DateFormat.DEFAULT this block is skipped, and the combined list
        // holds only the two reversed lists.
        if (this.dateStyle != DateFormat.DEFAULT || this.timeStyle != DateFormat.DEFAULT) {
            DateStyleAdapter defaultDateTypeAdapter = new DateStyleAdapter(
                    DateConverter.DATE_CONVERTER, this.dateStyle, this.timeStyle);
            TypeAdapterFactory dateFactory = DefaultDateTypeAdapter.DEFAULT_STYLE_FACTORY;
            TypeAdapterFactory customDateFactory = TypeAdapters.newFactory(Date.class, defaultDateTypeAdapter);

            // Also register date adapters for the SQL date types when they are supported
            TypeAdapterFactory jdbcFactory = null;
            TypeAdapterFactory jdbcTimestampFactory = null;
            if (SqlTypes.sqlSupported) {
                DateConverter jdbcTypeAdapter = SqlTypes.sqlDateConverter;
                // getClass() throws NullPointerException if the converter is null, before the
                // adapter is built from it.
                jdbcTypeAdapter.getClass();
                DateStyleAdapter sqlDateTypeAdapter = new DateStyleAdapter(jdbcTypeAdapter, this.dateStyle, this.timeStyle);
                jdbcFactory = TypeAdapters.newFactory((Class) jdbcTypeAdapter.type, sqlDateTypeAdapter);
                jdbcTypeAdapter = SqlTypes.sqlTimeConverter;
                jdbcTypeAdapter.getClass();
                sqlDateTypeAdapter = new DateStyleAdapter(jdbcTypeAdapter, this.dateStyle, this.timeStyle);
                jdbcTimestampFactory = TypeAdapters.newFactory((Class) jdbcTypeAdapter.type, sqlDateTypeAdapter);
            }

            // Date factories go after every user and hierarchy factory; the SQL ones are added
            // only when the SQL types are supported, so no null factory is added.
            factories.add(customDateFactory);
            if (SqlTypes.sqlSupported) {
                factories.add(jdbcFactory);
                factories.add(jdbcTimestampFactory);
            }
        }

        // Config gets original-order copies of both factory lists and also the reversed combined
        // list built above.
        return new Config(fieldNaming, minorVersion,
                new HashMap(this.typeAdapters), this.serializeNulls, this.complexMapKeys,
                this.objectStrategy, this.lenient, majorVersion, new ArrayList(this.factories),
                new ArrayList(this.hierarchyFactories), factories, this.maxRetries, this.retryDelay,
                new ArrayList(this.callbacks));
    }


}
