/*
 * Serves as one callback object for many unrelated interfaces, with the constructor's `kind`
 * choosing which branch runs and the three untyped fields holding that branch's inputs. The
 * branches cover several jobs: finishing a purchase query, reading and writing events in SQLite
 * tables (metrics, event insert with chunked payloads, event load), preference click and change
 * handling, opening files picked by the user, forwarding network stream callbacks, and moving a
 * Drive file to a new parent. Each caller must build the task with the `kind` and object types
 * that the target method casts to, or a ClassCastException follows.
 */
package app.core;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.http.UrlResponseInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import ccc71.am.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * Each interface method reads `target`, `payload` and `extra` with its own casts, so one instance
 * is meaningful only for the method and kind it was built for; `execute` builds a kind 5 instance
 * to pass to `runInTransaction`, which leads to the insert branch of `apply`.
 */
public final class DispatchTask implements PurchaseListener, StoreFunction, SynchronizedAction, CompleteListener, EnabledCallback, Preference.OnPreferenceClickListener, IoCallable, Runnable, PreferenceChangeListener {
    /**
     * Chooses the branch in `apply`, `onPreferenceClick`, `onEnabledChanged`, `call` and
     * `runCallback`; a value matching no case falls to each method's default branch.
     */
    public final int kind;
    /**
     * Main object of the action, such as the event store, the settings activity, a fragment or a
     * request adapter, cast per branch.
     */
    public final Object target;
    /**
     * Second input, cast per branch: the event to store, a URI, a preference group or a response
     * info.
     */
    public final Object payload;
    /**
     * Third input, cast per branch; several branches accept null here and skip the callback it
     * would hold.
     */
    public final Object extra;

    /**
     * Stores the four values without checks; no cast happens until a callback runs.
     */
    public DispatchTask(int kind, Object target, Object payload, Object extra) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void onResult(PurchaseResult result, List list) {
        PurchaseResult purchaseResult = (PurchaseResult) this.target;
        List purchases = (List) this.payload;
        ResultCallback callback = (ResultCallback) this.extra;
        if (purchaseResult.responseCode == 0) {
            // The captured purchases are handled before the newly delivered list, and only then is
            // success reported, so the callback sees both sets processed.
            BillingManager2.handlePurchases(purchases);
            BillingManager2.handlePurchases(list);
            if (callback != null) {
                callback.onDone(true);
                return;
            }
            return;
        }
        // A nonzero code reports failure without handling either purchase list.
        if (callback != null) {
            callback.onDone(false);
        }
    }

    @Override
    public Object apply(Object input) {
        int kind = this.kind;
        DropReason cacheFull = DropReason.CACHE_FULL;
        Object extra = this.extra;
        Object payload = this.payload;
        EventStore store = (EventStore) this.target;
        switch (kind) {
            default: {
                // The map is supplied by the caller, so groups from earlier calls sharing this map
                // are merged into the same lists rather than replaced.
                HashMap hashMap = (HashMap) payload;
                MetricsBuilder emojiMetadataHolder = (MetricsBuilder) extra;
                ArrayList arrayList = (ArrayList) emojiMetadataHolder.entries;
                Cursor cursor = (Cursor) input;
                store.getClass();
                // Each row holds a log source name in column 0, a numeric reason in column 1 and a
                // drop count in column 2; rows with the same name are grouped under one key.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    DropReason reason = DropReason.REASON_UNKNOWN;
                    // Codes 1 to 6 map to specific reasons; 0 and any other value end as
                    // REASON_UNKNOWN, and only the out-of-range values are logged. For example
                    // code 2 becomes CACHE_FULL and code 9 is logged and treated as unknown.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            reason = cacheFull;
                        } else if (reasonCode == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            reason = DropReason.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            reason = DropReason.SERVER_ERROR;
                        } else {
                            BackupUtils.logDebug(reasonCode, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                        }
                    }
                    long droppedCount = cursor.getLong(2);
                    // The first row for a source creates its list, and later rows for that source
                    // append to it, so duplicate reasons for one source produce separate entries.
                    if (!hashMap.containsKey(string)) {
                        hashMap.put(string, new ArrayList());
                    }
                    ((List) hashMap.get(string)).add(new DropCount(droppedCount, reason));
                }
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    int defaultCount = SourceDrops.defaultCount;
                    new ArrayList();
                    String str = (String) entry.getKey();
                    // Each source's counts are wrapped unmodifiable before being added to the
                    // builder's entry list, so the returned request cannot change them.
                    List unmodifiableList = Collections.unmodifiableList((List) entry.getValue());
                    arrayList.add(new SourceDrops(str, unmodifiableList));
                }
                // The request window runs from the stored last upload time to now, both taken in
                // milliseconds from the store's clock.
                long now = store.clock.getTime();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                RequestHeader requestHeader;
                try {
                    // Assumes the global state table holds at least one row; on an empty table
                    // `getLong` is called on a cursor with no current row and throws, and the
                    // transaction ends without being marked successful.
                    Cursor cursorQuery = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        cursorQuery.moveToNext();
                        long lastMetricsTs = cursorQuery.getLong(0);
                        requestHeader = new RequestHeader(lastMetricsTs, now);
                    } finally {
                        cursorQuery.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                emojiMetadataHolder.header = requestHeader;
                // Storage size is page size times page count, for example 4096 bytes × 250 pages =
                // 1,024,000 bytes, reported against the default config limit rather than the
                // store's own config.
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long storageSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                long maxStorageSize = StoreConfig.DEFAULT.maxStorageSize;
                StorageUsage storageUsage = new StorageUsage(storageSize, maxStorageSize);
                emojiMetadataHolder.extras = new RequestExtras(storageUsage);
                emojiMetadataHolder.label = (String) store.nameProvider.get();
                // The result carries the header, the unmodifiable per-source list, the storage
                // extras and the store's name as its label.
                return new ConfigHolder3((RequestHeader) emojiMetadataHolder.header, Collections.unmodifiableList(arrayList), (RequestExtras) emojiMetadataHolder.extras, (String) emojiMetadataHolder.label);
            }
            case 5: {
                StoredEvent event = (StoredEvent) payload;
                EncodedPayload encodedPayload = event.payload;
                String transportName = event.transportName;
                EventDestination destination = (EventDestination) extra;
                SQLiteDatabase database = (SQLiteDatabase) input;
                Integer zero = 0;
                // Same page size × page count measure as the metrics branch, compared here against
                // the store's own config limit.
                long storageSize = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                StoreConfig config = store.config;
                // At or above the limit nothing is written: one CACHE_FULL drop is recorded for
                // this transport name and -1 is returned in place of a row id.
                if (storageSize >= config.maxStorageSize) {
                    store.recordDroppedEvent(1L, cacheFull, transportName);
                    return -1L;
                }
                // An existing context row for this destination is reused; otherwise a new one is
                // inserted with `next_request_ms` zero and returns the new row id.
                Long existingContextId = EventStore.getContextId(database, destination);
                long contextId;
                if (existingContextId != null) {
                    contextId = existingContextId.longValue();
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("backend_name", destination.backendName);
                    contentValues.put("priority", Integer.valueOf(PriorityMapping.priorityToValue(destination.priority)));
                    contentValues.put("next_request_ms", zero);
                    byte[] destinationExtras = destination.extras;
                    if (destinationExtras != null) {
                        // Extras are kept as Base64 text using the default flags (0); when extras
                        // are null the column is left unset.
                        contentValues.put("extras", Base64.encodeToString(destinationExtras, 0));
                    }
                    contextId = database.insert("transport_contexts", null, contentValues);
                }
                int maxBlobSize = config.maxBlobSize;
                byte[] bytes = encodedPayload.bytes;
                // A payload exactly equal to the blob limit still counts as inline; only strictly
                // larger payloads are chunked.
                boolean inline = bytes.length <= maxBlobSize;
                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", Long.valueOf(contextId));
                eventValues.put("transport_name", transportName);
                eventValues.put("timestamp_ms", Long.valueOf(event.eventMillis));
                eventValues.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                eventValues.put("payload_encoding", encodedPayload.encoding.name);
                eventValues.put("code", event.code);
                eventValues.put("num_attempts", zero);
                eventValues.put("inline", Boolean.valueOf(inline));
                // Chunked events store an empty blob in `events`, so readers must check the
                // `inline` flag to know where the bytes are.
                eventValues.put("payload", inline ? bytes : new byte[0]);
                long eventId = database.insert("events", null, eventValues);
                if (!inline) {
                    // Payloads larger than the blob limit are split into numbered chunks
                    int chunkCount = (int) Math.ceil(((double) bytes.length) / ((double) maxBlobSize));
                    for (int sequence = 1; sequence <= chunkCount; sequence++) {
                        // The `Math.min` end bound keeps the last chunk from running past the
                        // array, so it may be shorter than the limit.
                        byte[] chunk = Arrays.copyOfRange(bytes, (sequence - 1) * maxBlobSize, Math.min(sequence * maxBlobSize, bytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(eventId));
                        chunkValues.put("sequence_num", Integer.valueOf(sequence));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // One `event_metadata` row is written per metadata entry, keyed by the new event
                // id.
                for (Iterator iterator = Collections.unmodifiableMap(event.metadata).entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(eventId));
                    metadataValues.put("name", (String) entry.getKey());
                    metadataValues.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                // The boxed id is what `execute` receives from `runInTransaction`.
                return Long.valueOf(eventId);
            }
            case 6: {
                ArrayList events = (ArrayList) payload;
                EventDestination destination = (EventDestination) extra;
                Cursor cursor = (Cursor) input;
                // Columns are read as 0 id, 1 transport name, 2 event time, 3 uptime, 4 encoding
                // name, 5 inline payload, 6 code, 7 inline flag; the query that produced the
                // cursor must use this order.
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    StoredEvent.Builder shareInfo = new StoredEvent.Builder();
                    shareInfo.metadata = new HashMap();
                    String transportName = cursor.getString(1);
                    // A null transport name is reported and stops the whole loop, so that row and
                    // all later rows are not added to the list.
                    if (transportName == null) {
                        NullCheckHelper.reportNull("Null transportName");
                        break;
                    }
                    shareInfo.transportName = transportName;
                    shareInfo.eventMillis = cursor.getLong(2);
                    shareInfo.uptimeMillis = cursor.getLong(3);
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        // A null encoding name falls back to the store's default encoding.
                        PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                        byte[] blob = cursor.getBlob(5);
                        shareInfo.payload = new EncodedPayload(encoding, blob);
                    } else {
                        String encodingName = cursor.getString(4);
                        PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                        // Chunks are read ordered by `sequence_num` so the bytes are rebuilt in
                        // the order they were split.
                        Cursor chunkCursor = store.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                        byte[] bytes;
                        try {
                            ArrayList chunks = new ArrayList();
                            int totalLength = 0;
                            // First pass sums the chunk lengths so the output array can be sized
                            // exactly; second pass copies each chunk at the running offset.
                            // Example: chunks of 1000, 1000 and 500 give 2500 bytes with offsets
                            // 0, 1000 and 2000.
                            while (chunkCursor.moveToNext()) {
                                byte[] chunk = chunkCursor.getBlob(0);
                                chunks.add(chunk);
                                totalLength += chunk.length;
                            }
                            bytes = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] chunk = (byte[]) chunks.get(index);
                                System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                                offset += chunk.length;
                            }
                        } finally {
                            chunkCursor.close();
                        }
                        shareInfo.payload = new EncodedPayload(encoding, bytes);
                    }
                    // The code column is optional; a SQL NULL leaves the builder's code unset.
                    if (!cursor.isNull(6)) {
                        shareInfo.code = cursor.getInt(6);
                    }
                    events.add(new PersistedEvent(eventId, destination, shareInfo.build()));
                }
                // Results are delivered through the caller's list, so this branch returns null.
                return null;
            }
        }
    }

    @Override
    public Object execute() {
        EventPersister persister = (EventPersister) this.target;
        EventDestination destination = (EventDestination) this.payload;
        StoredEvent event = (StoredEvent) this.extra;
        EventStore store = persister.store;
        store.getClass();
        Priority priority = destination.priority;
        String transportName = event.transportName;
        String backendName = destination.backendName;
        String logTag = BackupUtils.makeLogTag("SQLiteEventStore");
        // Level 3 is `Log.DEBUG`, so the message string is built only when debug logging is on for
        // this tag.
        if (Log.isLoggable(logTag, 3)) {
            Log.d(logTag, "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + backendName);
        }
        ((Long) store.runInTransaction(new DispatchTask(5, store, event, destination))).getClass();
        persister.scheduler.schedule(destination, 1, false);
        return null;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        lib3c_ui_settings settings = (lib3c_ui_settings) this.target;
        String str = (String) this.payload;
        PreferenceChangeListener preferenceChangeListener = (PreferenceChangeListener) this.extra;
        int flags = lib3c_ui_settings.NONE;
        if (PermissionChecks.isAllowed(settings, str)) {
            if (preferenceChangeListener != null) {
                return preferenceChangeListener.onPreferenceChange(preference, obj);
            }
            return true;
        }
        // Returning false tells the preference framework not to store the new value.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int kind = this.kind;
        Object extra = this.extra;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            // Toggles the shortcut notification: with no stored notification id (-1) it launches
            // shortcut creation for a result, otherwise it resets the shortcut preference and
            // removes the notification.
            case 9: {
                lib3c_base_notification_fragment lib3c_base_notification_fragment = (lib3c_base_notification_fragment) target;
                lib3c_ui_settings lib3c_ui_settings = (lib3c_ui_settings) payload;
                PreferenceGroup preferenceGroup = (PreferenceScreen) extra;
                if (Prefs.getShortcutNotificationId(lib3c_ui_settings) == -1) {
                    try {
                        Intent intent = new Intent(lib3c_ui_settings, lib3c_shortcut_create.class);
                        intent.setAction("ccc71.at.get.notif.shortcut");
                        // Request code 10 lets the fragment match the created shortcut in its
                        // result handler.
                        intent.putExtra("no.input", true);
                        lib3c_base_notification_fragment.startActivityForResult(intent, 10);
                    } catch (Exception e) {
                        Log.e("3c.ui", "Error loading shortcut creation", e);
                    }
                } else {
                    // The hidden-notification preference may be absent from this screen, hence the
                    // null check before disabling it.
                    Preference hiddenPreference = preferenceGroup.findPreference(lib3c_base_notification_fragment.getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                    if (hiddenPreference != null) {
                        hiddenPreference.setEnabled(false);
                    }
                    lib3c_base_notification_fragment.shortcutPreference.setTitle(R.string.prefs_shortcut_notif);
                    preference.setSummary(R.string.prefs_notifs_summary);
                    preference.setIcon(ViewUtils.resolveAttribute(lib3c_ui_settings, R.attr.prefs_apps));
                    // Removal work runs through a kind 12 startup task on the UI executor, after
                    // the preference texts have been reset.
                    new StartupTask(12, lib3c_base_notification_fragment, lib3c_ui_settings).executeUI(new Void[0]);
                    ToastUtils.show(lib3c_ui_settings, R.string.text_notif_removed);
                }
                // Every branch returns false, so the click is not marked as handled by this
                // listener.
                return false;
            }
            case 10: {
                Fragment fragment = (lib3c_base_notification_fragment) target;
                lib3c_ui_settings settings = (lib3c_ui_settings) payload;
                String channelId = (String) extra;
                Intent intent;
                // With all app notifications off, the app-level settings page is opened, since a
                // channel page would be of no use; otherwise the channel page for the given id is
                // opened.
                if (!new NotificationHelper(settings).manager.areNotificationsEnabled()) {
                    intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", settings.getPackageName());
                } else {
                    intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", settings.getPackageName());
                    // The `shortcut` channel is made to exist before its settings page is
                    // requested.
                    UnsafeUtil.ensureNotificationChannel(settings, (NotificationManager) settings.getSystemService("notification"), "shortcut");
                    intent.putExtra("android.provider.extra.CHANNEL_ID", channelId);
                }
                // Some devices lack these settings screens; the exception is logged and a "not
                // available" toast is shown.
                try {
                    fragment.startActivity(intent);
                } catch (Exception e2) {
                    Log.e("3c.ui", "Failed to open notification settings", e2);
                    ToastUtils.show(settings, R.string.text_not_available);
                }
                return false;
            }
            default:
                lib3c_help_fragment lib3c_help_fragment = (lib3c_help_fragment) target;
                PreferenceGroup preferenceGroup = (PreferenceScreen) payload;
                Preference preference2 = (Preference) extra;
                new BackgroundTask3(7, lib3c_help_fragment);
                // Removes the clicked preference from the screen after the task object is created.
                preferenceGroup.removePreference(preference2);
                return false;
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        int kind = this.kind;
        String path = null;
        Object extra = this.extra;
        Object value = this.payload;
        Object instance = this.target;
        switch (kind) {
            case 8: {
                CreateRecoveryDialog dialog = (CreateRecoveryDialog) instance;
                Activity activity = (Activity) value;
                FileSelection selection = (FileSelection) extra;
                if (enabled) {
                    // The selection's target is opened with no extra options, then the dialog's
                    // callback is told the action ended.
                    AppUtils.openFile(activity, (FileBase) selection.target, null);
                }
                ProgressListener listener = dialog.callback;
                if (listener != null) {
                    listener.onAction();
                    return;
                }
                return;
            }
            case 13: {
                AsyncTaskBase task = (ExportTask) instance;
                Uri uri = (Uri) value;
                androidx.fragment.app.FragmentActivity hostActivity = (androidx.fragment.app.FragmentActivity) extra;
                // Resolves a picked document URI to a file path by provider authority, then opens
                // it; `path` keeps its initial null if no rule yields a value.
                if (enabled) {
                    Context context = task.context;
                    String realPathFromURI_API19 = null;
                    if (DocumentsContract.isDocumentUri(context, uri)) {
                        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                            String documentId = DocumentsContract.getDocumentId(uri);
                            // Example: document id `primary:Download/a.txt` gives the external
                            // storage directory plus `/Download/a.txt`; a bare `primary` with no
                            // second part gives the directory with a trailing slash.
                            String[] parts = documentId.split(":");
                            if ("primary".equalsIgnoreCase(parts[0])) {
                                if (parts.length > 1) {
                                    realPathFromURI_API19 = Environment.getExternalStorageDirectory() + "/" + parts[1];
                                } else {
                                    realPathFromURI_API19 = Environment.getExternalStorageDirectory() + "/";
                                }
                            } else {
                                // For a non-primary volume the colon becomes a slash, so
                                // `1234-5678:x/y` gives `storage/1234-5678/x/y`, a relative path.
                                realPathFromURI_API19 = "storage/" + documentId.replace(":", "/");
                            }
                        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                            String[] projection = {"_display_name"};
                            String displayName = null;
                            Cursor cursorQuery = null;
                            try {
                                // The display name is tried first and, when found, is assumed to
                                // sit directly in the external Download folder.
                                cursorQuery = context.getContentResolver().query(uri, projection, null, null, null);
                                if (cursorQuery != null && cursorQuery.moveToFirst()) {
                                    displayName = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("_display_name"));
                                }
                            } finally {
                                if (cursorQuery != null) {
                                    cursorQuery.close();
                                }
                            }
                            if (displayName != null) {
                                realPathFromURI_API19 = Environment.getExternalStorageDirectory() + "/Download/" + displayName;
                            } else {
                                String downloadId = DocumentsContract.getDocumentId(uri);
                                // Document ids prefixed `raw:` carry a path; with the prefix
                                // removed, an existing file is used directly.
                                if (downloadId.startsWith("raw:")) {
                                    String rawPath = downloadId.replaceFirst("raw:", "");
                                    if (new File(rawPath).exists()) {
                                        realPathFromURI_API19 = rawPath;
                                    } else {
                                        realPathFromURI_API19 = Arrays2.queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(rawPath)), null, null);
                                    }
                                } else {
                                    // Plain download ids are expected to be numeric, since
                                    // `Long.parseLong` throws NumberFormatException otherwise, and
                                    // are looked up as public download rows.
                                    realPathFromURI_API19 = Arrays2.queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(downloadId)), null, null);
                                }
                            }
                        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                            // Media ids look like `image:42`: the part before the colon picks the
                            // collection and the part after is the row id passed to the `_id`
                            // query below.
                            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                            String mediaType = parts[0];
                            Uri contentUri = null;
                            if ("image".equals(mediaType)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(mediaType)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(mediaType)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            } else {
                                // Types other than image, video and audio query the external Files
                                // collection, where the selection column depends on the platform
                                // level (29 and up use `relative_path`) and the argument is the
                                // documents directory name.
                                Uri filesUri = MediaStore.Files.getContentUri("external");
                                String selection = Build.VERSION.SDK_INT >= 29 ? "relative_path=?" : "_id=?";
                                String[] selectionArgs = {Environment.DIRECTORY_DOCUMENTS};
                                String[] projection = {"_data"};
                                Cursor filesCursor = null;
                                if (filesUri != null) {
                                    try {
                                        filesCursor = context.getContentResolver().query(filesUri, projection, selection, selectionArgs, null);
                                        if (filesCursor != null && filesCursor.moveToFirst()) {
                                            realPathFromURI_API19 = filesCursor.getString(filesCursor.getColumnIndexOrThrow("_data"));
                                        }
                                    } finally {
                                        if (filesCursor != null) {
                                            filesCursor.close();
                                        }
                                    }
                                }
                            }
                            // `contentUri` stays null in the Files branch, so its result is not
                            // overwritten by the `_id` lookup.
                            if (contentUri != null) {
                                realPathFromURI_API19 = Arrays2.queryDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
                            }
                        } else if ("com.google.android.apps.docs.storage".equals(uri.getAuthority()) || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority())) {
                            Toast.makeText(context, "From Google Drive", 0).show();
                            Cursor driveCursor = null;
                            try {
                                // A null projection returns all columns so `_display_name` can be
                                // looked up by name.
                                driveCursor = context.getContentResolver().query(uri, null, null, null, null);
                                if (driveCursor != null && driveCursor.moveToFirst()) {
                                    String displayName = driveCursor.getString(driveCursor.getColumnIndex("_display_name"));
                                    // Only the last path segment is used so the copy stays inside the cache folder
                                    File file = new File(context.getCacheDir(), new File(displayName).getName());
                                    String copiedPath = null;
                                    // The content is copied into the app's cache directory and the
                                    // copy's path is used, since this provider offers no direct
                                    // file path.
                                    try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                                         FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                        if (inputStream != null) {
                                            // Buffer size follows `available()` capped at 1 MiB,
                                            // with 1024 bytes when it reports nothing: 5,000,000
                                            // gives 1,048,576 and 0 gives 1024.
                                            int bufferSize = Math.min(inputStream.available(), 1048576);
                                            if (bufferSize <= 0) {
                                                bufferSize = 1024;
                                            }
                                            byte[] buffer = new byte[bufferSize];
                                            while (true) {
                                                int read = inputStream.read(buffer);
                                                if (read == -1) {
                                                    break;
                                                }
                                                fileOutputStream.write(buffer, 0, read);
                                            }
                                            Log.e("File Size", "Size " + file.length());
                                            Log.e("File Path", "Path " + file.getPath());
                                            Log.e("File Size", "Size " + file.length());
                                            copiedPath = file.getPath();
                                        }
                                    }
                                    // A null input stream leaves `copiedPath` null, so the path
                                    // stays unresolved.
                                    realPathFromURI_API19 = copiedPath;
                                }
                            } catch (IOException e) {
                                Log.e("Exception", String.valueOf(e.getMessage()));
                            } finally {
                                if (driveCursor != null) {
                                    driveCursor.close();
                                }
                            }
                        }
                    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                        // For the Photos content authority the last path segment is taken as the
                        // path; other content URIs are resolved through their `_data` column.
                        realPathFromURI_API19 = "com.google.android.apps.photos.content".equals(uri.getAuthority()) ? uri.getLastPathSegment() : Arrays2.queryDataColumn(context, uri, null, null);
                    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                        realPathFromURI_API19 = uri.getPath();
                    }
                    if (realPathFromURI_API19 != null) {
                        path = realPathFromURI_API19;
                    }
                    // Opening is attempted whatever the outcome of resolution, through the
                    // factory's resolved file.
                    AppUtils.openFile(hostActivity, FileFactory.get(path).resolve(), null);
                }
                return;
            }
            default: {
                Activity activity2 = (Activity) instance;
                Context context2 = (Context) value;
                ProgressListener progressListener = (ProgressListener) extra;
                if (enabled) {
                    // The store link is the store URL text with this package name appended.
                    ViewUtils.openUrl(activity2, context2.getString(R.string.text_store_url) + context2.getPackageName());
                }
                if (progressListener != null) {
                    progressListener.progress(true);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        lib3c_ui_settings settings = (lib3c_ui_settings) this.target;
        Preference preference = (Preference) this.payload;
        Object obj = this.extra;
        settings.reloadCallback.onPreferenceChange(preference, obj);
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 0: {
                ResponseForwarder adapter = (ResponseForwarder) this.target;
                UrlResponseInfo urlResponseInfo = (UrlResponseInfo) this.payload;
                ByteBuffer byteBuffer = (ByteBuffer) this.extra;
                // The platform response info is converted before forwarding, since the wrapped
                // callback takes the converted type.
                StreamState streamState = StreamState.from(urlResponseInfo);
                adapter.callback.onReadCompleted(adapter.request, streamState, byteBuffer);
                return null;
            }
            case 1: {
                ResponseForwarder adapter = (ResponseForwarder) this.target;
                UrlResponseInfo urlResponseInfo = (UrlResponseInfo) this.payload;
                String location = (String) this.extra;
                StreamState streamState = StreamState.from(urlResponseInfo);
                adapter.callback.onRedirectReceived(adapter.request, streamState, location);
                return null;
            }
            default: {
                DriveTask item = (DriveTask) this.target;
                DriveTask newParent = (DriveTask) this.payload;
                StringBuilder previousParents = (StringBuilder) this.extra;
                // The update adds the new parent and removes the previous parent ids held in the
                // builder, then the item's cached parent id is changed only after `execute()`
                // returns without throwing.
                DriveTask.service.files().update(item.fileId, null).setAddParents(newParent.parentId).setRemoveParents(previousParents.toString()).execute();
                return item.parentId = newParent.parentId;
            }
        }
    }

    @Override
    public void run() {
        // The callback may throw a checked exception: it goes on unchanged to the dispatcher,
        // which fails the request with it.
        try {
            runCallback();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Case 3 forwards a redirect; the default forwards a completed read only when the request's
     * state moves from 5 to 4 in one atomic step.
     */
    private void runCallback() throws Exception {
        switch (kind) {
            case 3: {
                TrafficInfoTask trafficInfoTask = (TrafficInfoTask) this.target;
                org.chromium.net.UrlResponseInfo responseDetails = (org.chromium.net.UrlResponseInfo) this.payload;
                String location = (String) this.extra;
                trafficInfoTask.callback.onRedirectReceived(trafficInfoTask.request, responseDetails, location);
                break;
            }
            default: {
                TrafficInfoTask trafficInfoTask2 = (TrafficInfoTask) this.target;
                org.chromium.net.UrlResponseInfo urlResponseInfo = (org.chromium.net.UrlResponseInfo) this.payload;
                ByteBuffer byteBuffer = (ByteBuffer) this.extra;
                TrafficLogger trafficLogger = trafficInfoTask2.request;
                // If another thread has already changed the state from 5, the compare-and-set
                // fails and the read result is not forwarded, so it is delivered at most once per
                // such transition.
                if (trafficLogger.state.compareAndSet(5, 4)) {
                    trafficInfoTask2.callback.onReadCompleted(trafficLogger, urlResponseInfo, byteBuffer);
                    break;
                }
            }
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original throwable propagates as is;
     * the caller's `throw` only satisfies the compiler, as this method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
