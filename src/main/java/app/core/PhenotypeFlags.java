/*
 * Reads flag values from a content provider URI and caches them in memory. Each instance registers
 * a content observer on its URI when constructed. The flag map loads on the first getFlagValue
 * call, under a lock, with double-checked reads of the volatile field. unregisterAll detaches the
 * observers of every instance in the static cache map and then empties it. A failed load is logged
 * and leaves the map null, so lookups return null and the next call tries the load again.
 */
package app.core;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Binder;
import android.os.StrictMode;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class PhenotypeFlags {
    public static final CompactMap FLAG_CACHE_FACTORY;
    public static final String[] COLUMNS;
    
    static {
        FLAG_CACHE_FACTORY = new CompactMap(0);
        COLUMNS = new String[] { "key", "value" };
    }
    
    public final ContentResolver resolver;
    public final Uri uri;
    public final FlagsObserver observer;
    public final Object lock;
    public final ArrayList listeners;
    public volatile Map flagMap;
    
    public PhenotypeFlags(final ContentResolver resolver, final Uri uri) {
        this.observer = new FlagsObserver(this);
        this.lock = new Object();
        this.listeners = new ArrayList();
        // The getClass calls throw NullPointerException for a null resolver or uri before anything
        // is registered.
        resolver.getClass();
        uri.getClass();
        this.resolver = resolver;
        this.uri = uri;
        // Registered with descendants excluded, so only changes reported for this exact URI reach
        // the observer.
        resolver.registerContentObserver(uri, false, this.observer);
    }
    
    public static synchronized void unregisterAll() {
        // Observers are unregistered before the map is cleared; clearing first would lose every
        // instance and leave its observer registered.
        for (final PhenotypeFlags phenotypeFlags : (Iterable<PhenotypeFlags>) PhenotypeFlags.FLAG_CACHE_FACTORY.values()) {
            phenotypeFlags.resolver.unregisterContentObserver(phenotypeFlags.observer);
        }
        PhenotypeFlags.FLAG_CACHE_FACTORY.clear();
    }
    
    public final Object getFlagValue(final String s) {
        Map flagMap;
        if ((flagMap = this.flagMap) == null) {
            synchronized (this.lock) {
                if ((flagMap = this.flagMap) == null) {
                    // Disk reads are allowed because the provider query may run on the calling
                    // thread.
                    StrictMode.allowThreadDiskReads();
                    try {
                        final IndexedSupplier loader = new IndexedSupplier(this);
                        Object loaded;
                        try {
                            loaded = loader.get();
                        }
                        catch (final SecurityException ex) {
                            // retry the query under this process's own identity
                            final long clearCallingIdentity = Binder.clearCallingIdentity();
                            try {
                                loaded = loader.get();
                            }
                            finally {
                                Binder.restoreCallingIdentity(clearCallingIdentity);
                            }
                        }
                        flagMap = (Map) loaded;
                    }
                    catch (final SecurityException | SQLiteException | IllegalStateException ex) {
                        // A security, SQLite or state failure from either attempt is logged, and
                        // lookups then return null instead of throwing.
                        Log.e("ConfigurationContentLdr", "PhenotypeFlag unable to load ContentProvider, using default values");
                        flagMap = null;
                    }
                    this.flagMap = flagMap;
                }
            }
        }
        // Values are cast to String; a missing key or a failed load returns null.
        return (String) (flagMap == null ? Collections.EMPTY_MAP : flagMap).get(s);
    }
}
