/*
 * Runs one of three background jobs picked by state: loading an app icon into a list row, building
 * the data for the translation screen, or listing a source folder before moving its entries.
 * doInBackground fills the untyped fields extra, payload, input and target. onPostExecute reads
 * them back and casts them to the types that job stored, so a field's meaning changes with state.
 * The icon jobs reach the host screen through the owner adapter's activityRef, and they remove
 * their row view from the adapter's pending set on completion or cancellation.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.am.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.activities.lib3c_versioning;

@SuppressWarnings({"unchecked"})
public final class BackgroundLoader extends BackgroundTask {
    // Selects the job: 0 and 1 load an app icon, 2 builds the translation table, 3 collects files to move.
    public final int state;
    // Owner of the job, cast by state: AppsAdapter for 0, ProcessListAdapter for 1, the
    // lib3c_translate screen for 2, and an Activity for the file job.
    public final Object parent;
    // The next four fields carry results between the two phases. For icons: image view, drawable,
    // AppInfo, row view. For translations: US-locale texts, display order, keys, saved
    // translations. For moving: source, destination, collecting list, listed entries.
    public Object extra;
    public Object payload;
    public Object input;
    public Object target;

    // For the file job, source and destination are stored up front, and input starts as an empty
    // list that onPostExecute fills with the listed entries.
    public BackgroundLoader(FileBase src, FileBase dest, Activity activity) {
        state = 3;
        extra = src;
        payload = dest;
        parent = activity;
        input = new ArrayList<>();
    }

    // Used for the icon and translation jobs; their working fields stay null until doInBackground
    // runs.
    public BackgroundLoader(int i, Object parent) {
        state = i;
        this.parent = parent;
    }

    @Override
    public final Object doInBackground(Object[] params) {

        // Any state other than 0, 1 or 2 falls to the default branch, which is the file job.
        switch (state) {
            case 0: {
                AppEventsFragment hostActivity = ((AppsAdapter) parent).activityRef.get();
                // Loading is skipped when the fragment is gone, detached or cancelled; payload
                // then stays null and onPostExecute leaves the image unchanged.
                if (null != hostActivity && hostActivity.getActivity() != null && !isCancelled()) {
                    input = (AppInfo) params[0];
                    target = (View) params[1];
                    extra = (AppCompatImageView) params[2];
                    // Cancellation is checked again so a task cancelled after storing its
                    // parameters skips the database read.
                    if (null != input && !isCancelled()) {
                        payload = hostActivity.database.loadIcon(((AppInfo) input).key, null);
                    }
                }
                return null;
            }
            case 1: {
                // Unlike state 0, only the fragment reference is checked, not whether it is still
                // attached to an activity.
                AppEventsFragment hostActivity2 = (AppEventsFragment) ((ProcessListAdapter) parent).activityRef.get();
                if (null != hostActivity2 && !isCancelled()) {
                    input = (AppInfo) params[0];
                    target = (View) params[1];
                    extra = (AppCompatImageView) params[2];
                    if (null != input && !isCancelled()) {
                        payload = hostActivity2.database.loadIcon(((AppInfo) input).key, null);
                        return null;
                    }
                    return null;
                }
                return null;
            }
            case 2: {
                // params[0] is the screen (execute(this)); activities[0] is used below.
                lib3c_translate[] activities = {(lib3c_translate) params[0]};
                // Both parent and params[0] are the translation screen here; parent supplies the
                // path and locale, activities[0] the resources.
                lib3c_translate lib3c_translate = (lib3c_translate) parent;
                String assetPath = lib3c_translate.getApplicationInfo().dataDir + "/translations.txt";
                // installAssetBinary is given the same path that readLines reads next, so the key
                // list must be in place before it is read.
                AssetCopier.installAssetBinary(lib3c_translate, "translations.txt", assetPath);
                StringBuilder pathBuilder = StringBuild.create(assetPath, ".");
                // The per-locale file name ends in language, a dash, country and .txt, so each
                // locale keeps its own saved translations.
                pathBuilder.append(lib3c_translate.locale.getLanguage());
                pathBuilder.append("-");
                pathBuilder.append(lib3c_translate.locale.getCountry());
                pathBuilder.append(".txt");
                String localPath = pathBuilder.toString();
                this.input = FileUtils.readLines(assetPath);
                ArrayList validKeys = new ArrayList();
                Context applicationContext = lib3c_translate.getApplicationContext();
                String packageName = applicationContext.getPackageName();
                // Keys without a string resource in the app package are dropped, since
                // getIdentifier returns 0 for them. The filtered array's order sets the index i
                // shared by target, extra and payload.
                for (String key : (String[]) this.input) {
                    if (applicationContext.getResources().getIdentifier(key, "string", packageName) > 0) {
                        validKeys.add(key);
                    }
                }
                this.input = validKeys.toArray(new String[0]);
                File file = new File(localPath);
                BufferedReader reader = null;
                String[] lines;
                try {
                    // A missing or unreadable locale file ends in the IOException handler, leaving
                    // no saved lines.
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8), 20);
                    ArrayList lineList = new ArrayList();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        lineList.add(line);
                    }
                    lines = (String[]) lineList.toArray(new String[0]);
                } catch (IOException e) {
                    Log.e("3c.files", "Cannot load array from file " + file.getPath());
                    lines = new String[0];
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                // An empty file gives a null header and is discarded. A header "version:X" is kept
                // only when X equals the installed version, because substring(8) drops the
                // "version:" prefix.
                String header = lines.length > 0 ? lines[0] : null;
                // Saved translations only apply to the installed version
                if (header == null || !header.startsWith("version:") || !header.substring(8).equals(lib3c_versioning.getInstalledVersion())) {
                    lines = null;
                }
                String[] keys = (String[]) this.input;
                int count = keys.length;
                // Every key starts with an empty saved translation, so keys absent from the file
                // still have a non-null entry.
                this.target = new String[count];
                for (int i = 0; i < count; i++) {
                    ((String[]) this.target)[i] = "";
                }
                if (lines != null) {
                    int lineCount = lines.length;
                    // Index 0 is the header, so parsing starts at 1. Each line splits at its first
                    // character 58: the name comes before it, and the value is everything after
                    // it.
                    for (int lineIndex = 1; lineIndex < lineCount; lineIndex++) {
                        int separator = lines[lineIndex].indexOf(58);
                        if (separator != -1) {
                            String name = lines[lineIndex].substring(0, separator);
                            String value = lines[lineIndex].substring(separator + 1);
                            int keyIndex = 0;
                            // A line naming an unknown key is ignored, and a key listed twice
                            // keeps the later value. Escaped \n sequences become real newlines.
                            while (keyIndex < count && !keys[keyIndex].equals(name)) {
                                keyIndex++;
                            }
                            if (keyIndex < count) {
                                ((String[]) this.target)[keyIndex] = value.replace("\\n", "\n");
                            }
                        }
                    }
                }
                // A copy of the configuration set to Locale.US yields the US-locale texts. A key
                // with no identifier keeps a null entry in extra, and a failed getString stores an
                // empty string.
                Resources resources = activities[0].getResources();
                Configuration configuration = new Configuration(resources.getConfiguration());
                configuration.locale = Locale.US;
                Resources usResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), configuration);
                int keyCount = keys.length;
                this.extra = new String[keyCount];
                for (int i = 0; i < keyCount; i++) {
                    int identifier = usResources.getIdentifier(keys[i], "string", activities[0].getPackageName());
                    if (identifier != 0) {
                        try {
                            ((String[]) this.extra)[i] = usResources.getString(identifier);
                        } catch (Exception e) {
                            ((String[]) this.extra)[i] = "";
                        }
                    }
                }
                configuration.locale = activities[0].locale;
                new Resources(usResources.getAssets(), usResources.getDisplayMetrics(), configuration);
                // Order: untranslated first, then local translations, then built-in translations
                ArrayList pending = new ArrayList();
                ArrayList custom = new ArrayList();
                ArrayList builtIn = new ArrayList();
                // Each key is sorted by comparing its saved and US texts with the string the
                // screen currently resolves. Example: US "Save", current "Save", nothing saved
                // goes to pending. Current "Sichern" with nothing saved goes to builtIn. Saved
                // "Speichern" that differs from the current string goes to custom.
                for (int i = 0; i < keyCount; i++) {
                    int identifier = activities[0].getResources().getIdentifier(keys[i], "string", activities[0].getPackageName());
                    String string;
                    if (identifier != 0) {
                        try {
                            string = activities[0].getString(identifier);
                        } catch (Exception e) {
                            string = "";
                        }
                    } else {
                        string = "";
                    }
                    if (((String[]) this.target)[i] == null || ((String[]) this.target)[i].isEmpty() || ((String[]) this.target)[i].equals(string)) {
                        if (((String[]) this.extra)[i] == null || ((String[]) this.extra)[i].equals(string)) {
                            pending.add(i);
                        } else {
                            builtIn.add(i);
                        }
                    } else {
                        custom.add(i);
                    }
                }
                // Each index lands in exactly one list, so the three lists together fill all
                // keyCount slots of order with indices into keys.
                this.payload = new int[keyCount];
                int[] order = (int[]) this.payload;
                Iterator iterator = pending.iterator();
                int position = 0;
                while (iterator.hasNext()) {
                    order[position] = (Integer) iterator.next();
                    position++;
                }
                Iterator customIterator = custom.iterator();
                while (customIterator.hasNext()) {
                    order[position] = (Integer) customIterator.next();
                    position++;
                }
                Iterator builtInIterator = builtIn.iterator();
                while (builtInIterator.hasNext()) {
                    order[position] = (Integer) builtInIterator.next();
                    position++;
                }
                return null;
            }
            // The destination is queried with canAccessAsRoot, then the source is listed with a
            // null argument into target.
            default: {
                ((FileBase) payload).canAccessAsRoot();
                target = ((FileBase) extra).listFiles(null);
                return null;
            }
        }
    }

    @Override
    public void onCancelled() {
        // Icon jobs drop their row view from the owner's pending set here, as onPostExecute does
        // on completion.
        switch (state) {
            case 0: {
                super.onCancelled();
                ((AppsAdapter) parent).pendingViews.remove((View) target);
                return;
            }
            case 1: {
                super.onCancelled();
                ((ProcessListAdapter) parent).layoutTasks.remove((View) target);
                return;
            }
            default: {
                super.onCancelled();
                return;
            }

        }
    }


    @Override
    public final void onPostExecute(Object obj) {

        int mode = this.state;
        Object owner = this.parent;
        switch (mode) {
            case 0: {
                // A cancelled task still removes its row view below. Otherwise, disabled apps get
                // alpha 160 of 255 and others full opacity before the drawable is set.
                if (!isCancelled()) {
                    BitmapDrawable drawable = (BitmapDrawable) payload;
                    if (drawable != null) {
                        if (((AppInfo) input).disabled) {
                            drawable.setAlpha(160);
                        } else {
                            drawable.setAlpha(255);
                        }
                        ((AppCompatImageView) extra).setImageDrawable((BitmapDrawable) payload);
                    }
                }
                ((AppsAdapter) owner).pendingViews.remove((View) target);
                return;
            }
            // Same as state 0, but the row view is tracked in the ProcessListAdapter's
            // layoutTasks.
            case 1: {
                if (!isCancelled()) {
                    BitmapDrawable drawable = (BitmapDrawable) payload;
                    if (drawable != null) {
                        if (((AppInfo) input).disabled) {
                            drawable.setAlpha(160);
                        } else {
                            drawable.setAlpha(255);
                        }
                        ((AppCompatImageView) extra).setImageDrawable((BitmapDrawable) payload);
                    }
                }
                ((ProcessListAdapter) owner).layoutTasks.remove((View) target);
                return;
            }
            case 2: {
                BaseActivity2 activity = (lib3c_translate) owner;
                ListView listView = (ListView) activity.findViewById(R.id.translation_table);
                // Children of the list receive focus first, and the list takes it only if none
                // want it.
                listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                String[] keys = (String[]) input;
                String[] translations = (String[]) target;
                String[] defaults = (String[]) extra;
                int[] order = (int[]) payload;
                // The adapter receives four arrays that share one key index, plus a weak reference
                // to the screen.
                TranslationAdapter adapter = new TranslationAdapter();
                adapter.activityRef = new WeakReference<>(activity);
                adapter.resourceNames = keys;
                adapter.translations = translations;
                adapter.defaults = defaults;
                adapter.resourceIds = order;
                listView.setAdapter(adapter);
                activity.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
                return;
            }
            default: {
                // A null listing starts no move. Otherwise the entries join the list from the
                // constructor, the AppManagerState flags are cleared, and MoveFilesTask moves them
                // to the destination.
                ArrayList arrayList = (ArrayList) input;
                FileEntry[] collect = (FileEntry[]) target;
                if (collect != null) {
                    arrayList.addAll(Arrays.asList(collect));
                    Activity activity = (Activity) owner;
                    AppManagerState.busy = false;
                    AppManagerState.cancelRequested = false;
                    new MoveFilesTask(activity, activity.getString(R.string.text_moving), arrayList, (FileBase) payload).executeParallel(new Void[0]);
                }
            }
        }
    }
}
