package app.core;

import androidx.activity.OnBackPressedDispatcher;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_switch;

/**
 * A step posted to run later on the main thread; kind picks it: 4 hooks the back dispatcher to
 * the activity's lifecycle, 8 tells a request's callback of a redirect, 13 hands the WebView
 * start-up result to its callback, 15 applies the data backup switch state the dialog was opened
 * with, 19 opens the first settings page next to the headers.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DelayedAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                ActivityHolder2 owner = (ActivityHolder2) first;
                owner.getLifecycle().addObserver(new LifecycleEventAdapter(0, (OnBackPressedDispatcher) second, owner));
                break;
            }
            case 8: {
                TrafficLogger request = (TrafficLogger) first;
                TrafficInfoTask callback = request.callback;
                callback.dispatch(new DispatchTask(3, callback, request.responseInfo, request.redirectUrl), "onRedirectReceived");
                break;
            }
            case 13:
                ((WebViewCompat.WebViewStartUpCallback) first).onSuccess((WebViewStartUpResult) second);
                break;
            case 15:
                // The listener is set after the switch was checked, so it is told now
                ((BackupSettingsDialog) first).onCheckedChanged((lib3c_switch) second, true);
                break;
            case 19: {
                lib3c_header_fragment header = (lib3c_header_fragment) second;
                PreferenceScreen screen = header.getPreferenceScreen();
                if (screen == null) {
                    break;
                }
                for (int i = 0; i < screen.getPreferenceCount(); i++) {
                    Preference preference = screen.getPreference(i);
                    if (preference.getFragment() != null) {
                        ((lib3c_ui_settings) first).onPreferenceStartFragment(header, preference);
                        break;
                    }
                }
                break;
            }
        }
    }
}
