package app.core;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Collects changes to a PreferenceStore; commit writes them at once, apply writes them on a
 * background task.
 */
public final class SettingsEditor implements SharedPreferences.Editor {
    public final PreferenceStore store;
    /** The pending changes; a null value removes its key. */
    public final HashMap<String, Object> changes = new HashMap<>();
    public boolean clear;

    public SettingsEditor(PreferenceStore store) {
        this.store = store;
    }

    public synchronized SettingsEditor put(String key, Object value) {
        changes.put(key, value);
        return this;
    }

    /** Stores a text value; null removes the key. */
    public SettingsEditor save(String key, String value) {
        return put(key, value);
    }

    public SettingsEditor putValue(String key, String value) {
        return put(key, value);
    }

    public SettingsEditor putStringValue(String key, String value) {
        return put(key, value);
    }

    @Override
    public SettingsEditor putString(String key, String value) {
        return put(key, value);
    }

    @Override
    public SettingsEditor putStringSet(String key, Set<String> values) {
        return put(key, values);
    }

    @Override
    public SettingsEditor putInt(String key, int value) {
        return put(key, value);
    }

    @Override
    public SettingsEditor putLong(String key, long value) {
        return put(key, value);
    }

    @Override
    public SettingsEditor putFloat(String key, float value) {
        return put(key, value);
    }

    @Override
    public SettingsEditor putBoolean(String key, boolean value) {
        return put(key, value);
    }

    @Override
    public SettingsEditor remove(String key) {
        return put(key, null);
    }

    @Override
    public synchronized SettingsEditor clear() {
        clear = true;
        changes.clear();
        return this;
    }

    @Override
    public boolean commit() {
        SharedPreferences.Editor editor = store.prefs.edit();
        synchronized (this) {
            if (clear) {
                editor.clear();
                synchronized (store.values) {
                    store.values.clear();
                }
                clear = false;
            }
            for (Map.Entry<String, Object> entry : changes.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null) editor.remove(key);
                else if (value instanceof Integer) editor.putInt(key, (Integer) value);
                else if (value instanceof Long) editor.putLong(key, (Long) value);
                else if (value instanceof Float) editor.putFloat(key, (Float) value);
                else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                else if (value instanceof Set) editor.putStringSet(key, (Set<String>) value);
                else editor.putString(key, value.toString());
                synchronized (store.values) {
                    if (value == null) store.values.remove(key);
                    else store.values.put(key, value);
                }
            }
            changes.clear();
        }
        return editor.commit();
    }

    @Override
    public void apply() {
        // As with SharedPreferences, the new values read back at once; the file is written later.
        synchronized (this) {
            synchronized (store.values) {
                if (clear) store.values.clear();
                for (Map.Entry<String, Object> entry : changes.entrySet()) {
                    if (entry.getValue() == null) store.values.remove(entry.getKey());
                    else store.values.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // A serial executor keeps successive applies in order.
        new MultiTypeAsyncTask(this).executeOnExecutor(BackgroundTask.SERIAL_EXECUTOR);
    }
}
