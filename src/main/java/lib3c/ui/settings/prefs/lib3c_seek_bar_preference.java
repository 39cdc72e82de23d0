/*
 * A SeekBarPreference that reads and writes its integer through the app's Prefs store and lets
 * callers attach their own seek bar listener beside the one the base class uses. On each bind it
 * finds the bar in the row, reads the base class's listener from a private field by reflection,
 * and installs itself as the bar's listener. From then on it forwards every callback to both
 * listeners. It also keeps the title view, so the shown title can be changed without touching the
 * stored title.
 */
package lib3c.ui.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SeekBarPreference;

import app.core.Prefs;
import app.core.SettingsEditor;

import java.lang.reflect.Field;

public class lib3c_seek_bar_preference extends SeekBarPreference implements SeekBar.OnSeekBarChangeListener {
    /**
     * Title view from the latest bind; null until the row has been bound.
     */
    public TextView titleView;
    /**
     * Listener read from the base class on bind; null if the reflection failed.
     */
    public SeekBar.OnSeekBarChangeListener originalSeekListener;
    /**
     * Caller's listener, set through setOnSeekBarChangeListener; only one is kept.
     */
    public SeekBar.OnSeekBarChangeListener userSeekListener;

    public lib3c_seek_bar_preference(Context context) {
        super(context);
    }

    public lib3c_seek_bar_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depth-first search that returns the first SeekBar among the descendants, or null; the root
     * itself is not tested, and the match is cast to AppCompatSeekBar.
     */
    public static AppCompatSeekBar findSeekBar(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child instanceof SeekBar) {
                    return (AppCompatSeekBar) child;
                }
                else if (child instanceof ViewGroup) {
                    AppCompatSeekBar seekBar = findSeekBar(child);
                    if (seekBar != null) return seekBar;
                }
            }
        }
        return null;
    }

    @Override
    public final int getPersistedInt(int defaultReturnValue) {
        if (Prefs.getSharedPrefs() != null) {
            return Prefs.getSharedPrefs().getInt(getKey(), defaultReturnValue);
        }
        return super.getPersistedInt(defaultReturnValue);
    }

    @Override
    public final String getPersistedString(String defaultReturnValue) {
        if (Prefs.getSharedPrefs() != null) {
            // The passed default is not used; null is returned when nothing is stored.
            return Prefs.getSharedPrefs().getStringValue(getKey(), null, false);
        }
        return super.getPersistedString(null);
    }

    @Override
    public final boolean persistInt(int value) {
        // Compared against a default of 0, so persisting 0 for a key never written is skipped and
        // nothing is stored; always reports success.
        if (value == getPersistedInt(0)) return true;

        SettingsEditor editor = Prefs.getEditor();
        editor.putInt(getKey(), value);
        editor.apply();
        return true;
    }

    @Override
    public final SharedPreferences getSharedPreferences() {
        if (Prefs.getSharedPrefs() != null) {
            return Prefs.getSharedPrefs();
        }
        return super.getSharedPreferences();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        titleView = view.findViewById(android.R.id.title);

        SeekBar seek = findSeekBar(view);
        if (seek != null) {
            // keep the preference's own seek bar listener and chain it with ours
            try {
                // Reads the base class's private field and expects a seek bar listener in it; this
                // class is installed on the bar only after the read succeeds, so on failure the
                // bar keeps its original listener and the caller's listener is never called.
                Field field = SeekBarPreference.class.getDeclaredField("Z");
                field.setAccessible(true);
                originalSeekListener = (SeekBar.OnSeekBarChangeListener)field.get(this);
                seek.setOnSeekBarChangeListener(this);
            }
            catch (Exception e) {
                Log.e("app.ui", "Failed to get old seek bar listener", e);
            }
        }
        lib3c_preference.applyTextSizes(view);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress goes to the base listener before the caller's; for start and stop tracking the
        // order is reversed.
        if (originalSeekListener != null) originalSeekListener.onProgressChanged(seekBar, progress, fromUser);
        if (userSeekListener != null) userSeekListener.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (userSeekListener != null) userSeekListener.onStartTrackingTouch(seekBar);
        if (originalSeekListener != null) originalSeekListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (userSeekListener != null) userSeekListener.onStopTrackingTouch(seekBar);
        if (originalSeekListener != null) originalSeekListener.onStopTrackingTouch(seekBar);
    }

    public void setInternalTitle(CharSequence name) {
        // Changes only the displayed text; nothing happens before the first bind, and a later bind
        // shows the preference's own title again.
        if (titleView != null) {
            titleView.setText(name);
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // Replaces any earlier listener; it is called from the next seek bar event, provided the
        // chaining in onBindViewHolder succeeded.
        userSeekListener = listener;
    }
}
