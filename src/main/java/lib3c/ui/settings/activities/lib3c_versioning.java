/*
 * Keeps the last seen version name and a keep-informed flag in Prefs, and shows a dialog of
 * release notes when the installed version changes. shouldShowVersioning and showVersioning
 * compare the package's versionName with the stored one. showVersioning also stores the new name
 * before deciding, so without the ever flag the dialog opens once per change. onCreate builds
 * VersionEntry rows from R.array.versions_array, whose items are "title|message" strings grouped
 * by title, and adds a checkbox that writes the inverse of its state into the keep-informed flag.
 */
package lib3c.ui.settings.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.core.ButtonDialogActivity;
import app.core.Prefs;
import app.core.PathBuilder;
import app.core.SettingsEditor;
import app.core.StringUtils2;
import app.core.VersionAdapter;
import app.core.VersionEntry;
import app.core.ViewUtils;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.List;

import lib3c.ui.widgets.lib3c_check_box;

public class lib3c_versioning extends ButtonDialogActivity {
    private static final String PrefsKeepInformed = "KeepInformed";
    private static final String PrefsInstalledVersion = "InstalledVersion";
    
    /**
     * The checkbox reads as "do not keep me informed", so the stored flag is the inverse of its
     * checked state.
     */
    private static void onKeepInformedChanged(@NonNull CompoundButton button, boolean b) {
        setKeepInformed(!b);
    }
    
    /**
     * KeepInformed defaults to true, so this is false until the user opts out.
     */
    public static boolean doNotKeepInformed() {
        return !Prefs.getSettings().getBoolean(PrefsKeepInformed, true);
    }
    
    @NonNull
    public static String getInstalledVersion() {
        // Returns "" when nothing has been stored yet; shouldShowVersioning then reports false.
        return Prefs.getSettings().getString(PrefsInstalledVersion, "", false);
    }
    
    private void finishOnClick(@SuppressWarnings("unused") View view) {
        this.finish();
    }
    
    private void openHelpOnClick(@SuppressWarnings("unused") View view) {
        // Opens the help page and then closes the dialog.
        ViewUtils.openHelpUrl(getApplicationContext(), "https://docs.example/wp/?page_id=209");
        this.finish();
    }

    public static void setInstalledVersion(@NonNull String version) {
        SettingsEditor edit = Prefs.edit();
        edit.putValue(PrefsInstalledVersion, version);
        Prefs.commit(edit);
    }
    
    /**
     * Stores the package's own versionName. If the package lookup fails, nothing is written.
     */
    public static void setInstalledVersion(@NonNull Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            setInstalledVersion(info.versionName);
        } catch (NameNotFoundException ignored) {
        }
    }

    public static void setKeepInformed(boolean status) {
        SettingsEditor edit = Prefs.edit();
        edit.putBoolean(PrefsKeepInformed, status);
        Prefs.commit(edit);
    }
    
    /**
     * True only when an earlier version was stored, it differs from the current versionName and
     * the user has not opted out. An empty stored version and any exception give false. Unlike
     * showVersioning, this stores nothing.
     */
    public static boolean shouldShowVersioning(@NonNull Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            String currentVersion = info.versionName;
            String oldVersion = getInstalledVersion();
            if (!oldVersion.isEmpty() &&  !oldVersion.equals(currentVersion)) {
                return !doNotKeepInformed();
            }
        } catch (Exception ignored) {
        }
        
        // fail
        return false;
    }
    
    /**
     * With ever set, all checks are skipped and the dialog always starts.
     */
    public static void showVersioning(@NonNull Context context, boolean ever) {
        try {
            // save current version if not done already
            if (!ever) {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                String currentVersion = info.versionName;
                String oldVersion = getInstalledVersion();
                if (!oldVersion.equals(currentVersion)) {
                    setInstalledVersion(currentVersion);
                }

                // If not shown, or we don't care, get out of here
                if (oldVersion.equals(currentVersion) || doNotKeepInformed()) {
                    // Returns when the version is unchanged or the user opted out. The new name is
                    // already stored, so the same change is not reported again. With nothing
                    // stored yet, oldVersion is "" and differs from a non-empty current name, so
                    // the dialog opens on that first call, unlike shouldShowVersioning.
                    return;
                }
            }
            
            // Start the activity
            Intent m = new Intent(context, lib3c_versioning.class);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // Activity, such as an application or service context.
            m.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(m);
        } catch (Exception e) {
            Log.e("app.ui", "Can't show version information", e);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        String[] versions;
        try {
            versions = this.getResources().getStringArray(R.array.versions_array);
        } catch (Exception ignored) {
        	Log.e("app.ui", "Cannot load version array");
        	// A single entry without "|" becomes one header with empty text.
        	String[] version_fallback = {"No version information at this time"};
        	versions = version_fallback;
        }
        
        List<VersionEntry> items = new ArrayList<>(versions.length);

        // previous holds the title of the current group. last holds the body entry being built for
        // it, or null before the first item.
        String previous = "";
        VersionEntry last = null;
        for (String version : versions) {
        	String[] messages = version.split("\\|");
        	// A new title ends the previous group: its body entry is added, a header carrying the
        	// first message is added at once, and a fresh body entry is started for the rest. E.g.
        	// for "2.0|Intro", "2.0|Fix A", "2.0|Note: x", the header 2.0 carries Intro, and the
        	// body gets Fix A with the bullet separator, then Note: x with the newline separator.
        	if (!messages[0].equals(previous)) {
        		if (last != null)
        			items.add(last);

        		last = new VersionEntry(2);
        		
        		last.header = true;
        		previous = messages[0];
        		last.title = previous;
        		if (messages.length > 1)
        			last.text = messages[1];
        		else
        			last.text = "";
        		items.add(last);
        		
        		last = new VersionEntry(2);
        		last.title = previous;
        	}
        	else if (last != null) {
        		if (last.text == null) 
        			last.text = "";
        		
        		// A message containing ':' is joined with a plain newline. Any other message gets
        		// a bullet, with a newline in front only when the body already has text. An item
        		// with nothing after the title adds just a newline.
        		if (messages.length > 1) {
        			if (messages[1].contains(":")) {
        				last.text = PathBuilder.newBuilder((String) last.text, "\n").append(messages[1])
	                            .toString();
        			}
        			else {
        				if (((String)last.text).length() != 0)
        					last.text = PathBuilder.newBuilder((String) last.text, "\n\u2022 ").append(messages[1])
	                                .toString();
        				else
        					last.text = PathBuilder.newBuilder((String) last.text, "\u2022 ").append(messages[1])
	                                .toString();
        			}
        		}
        		else
        			last.text = StringUtils2.concat(new StringBuilder(), (String) last.text, "\n");
        	}
        }
        // Adds the body entry of the last group, even when no further lines followed its header.
        if (last != null) 
        	items.add(last);
        
        VersionEntry[] versionEntries = new VersionEntry[items.size()];
        versionEntries = items.toArray(versionEntries);
		
		try {
			PackageManager manager = this.getPackageManager();
			manager.getPackageInfo(this.getPackageName(), 0);
		} catch (NameNotFoundException ignored) {
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(this);
        // Weight 1 lets the list take the space left above the checkbox, which has no weight.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        list.setAdapter(new VersionAdapter(this, versionEntries));
		
		// Add "do not keep me informed" checkbox
		lib3c_check_box optionWhatsNew = new lib3c_check_box(this);
		// Checked means opted out, matching the inverted write in onKeepInformedChanged.
		optionWhatsNew.setChecked(doNotKeepInformed());
		optionWhatsNew.setText(R.string.versioning_check_box);
        optionWhatsNew.setOnCheckedChangeListener(lib3c_versioning::onKeepInformedChanged);
		layout.addView(optionWhatsNew, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
		setPositiveButton(android.R.string.ok, this::finishOnClick);
		// The negative button is labelled as help and opens the help page instead of cancelling.
		setNegativeButton(R.string.prefs_title_help, this::openHelpOnClick);
		setTitle(R.string.versioning_title);
		setContentView(layout);
	}
}
