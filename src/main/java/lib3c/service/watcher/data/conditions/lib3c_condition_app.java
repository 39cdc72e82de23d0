/*
 * Models a condition on the foreground app, holding a list of package names plus a display label
 * in its string data. The data looks like "com.a+com.b:Browser": the part before the first ':'
 * lists packages joined by '+', and the rest is the label. A bare "com.a" is both the only package
 * and the label. isTrue compares the packages with the shared static running_app.
 */
package lib3c.service.watcher.data.conditions;

import android.content.Context;

import app.core.AndroidUtils;

import ccc71.am.R;

public class lib3c_condition_app extends lib3c_condition_string {

    /**
     * Shared by every instance and set outside this class; while it is null, isTrue returns false.
     */
    public static String running_app = null;


    @Override
    public boolean onBattery() {
        return false;
    }

    @Override
    public String getName(Context ctx) {
        return ctx.getString(R.string.text_current_app);
    }

    public String getAppName(Context ctx) {
        if (data == null)
            return ctx.getString(R.string.text_n_a);

        // Splits at the first ':', so a label may itself contain ':'.
        int idx = data.indexOf(":");
        if (idx != -1)
            return data.substring(idx + 1);
        return data;
    }

    public String[] getPackageNames() {
        if (data == null)
            return null;

        int idx = data.indexOf(":");
        // For "com.a+com.b:Browser" the text "com.a+com.b" is split at '+', giving two package
        // names.
        if (idx != -1)
            return AndroidUtils.splitString(data.substring(0, idx), '+');
        return new String[]{data};
    }

    @Override
    public String getSummary(Context context) {
        return getName(context) + ": " + getAppName(context);
    }

    @Override
    public boolean isTrue() {
        if (running_app == null)
            return false;
        String[] packages = getPackageNames();
        if (packages == null)
            return false;
        for (String pkg : packages) {
            // Exact, case-sensitive match against any listed package; with no ':' the whole data
            // must equal running_app.
            if (running_app.equals(pkg))
                return true;
        }
        return false;
    }

    @Override
    public boolean onApp() {
        return true;
    }
}
