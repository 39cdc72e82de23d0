package app.core;

import android.database.Cursor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads every key/value row of the flags provider of a PhenotypeFlags into a map.
 */
public final class IndexedSupplier {
    public final PhenotypeFlags flags;

    public IndexedSupplier(PhenotypeFlags flags) {
        this.flags = flags;
    }

    public Object get() {
        Cursor cursor = flags.resolver.query(flags.uri, PhenotypeFlags.COLUMNS, null, null, null);
        if (cursor == null) {
            return Collections.emptyMap();
        }
        try {
            Map map = new HashMap(cursor.getCount());
            while (cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getString(1));
            }
            return map;
        } finally {
            cursor.close();
        }
    }
}
