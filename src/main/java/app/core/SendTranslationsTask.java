package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import ccc71.am.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.activities.lib3c_versioning;

/**
 * Writes the translations typed in for the screen's locale into a text file (one "name:value"
 * line each, skipping empty ones and those equal to their default) and hands it to the user's mail
 * or share app.
 */
public final class SendTranslationsTask extends BackgroundTask {
    public final Activity host;
    public final lib3c_translate activity;
    public final String[] names;
    public final String[] values;
    public final String[] defaults;
    public File file;

    public SendTranslationsTask(Activity host, lib3c_translate activity, String[] names, String[] values, String[] defaults) {
        this.host = host;
        this.activity = activity;
        this.names = names;
        this.values = values;
        this.defaults = defaults;
    }

    @Override
    public Object doInBackground(Object... params) {
        String tag = activity.locale.getLanguage() + "-" + activity.locale.getCountry();
        File out = new File(activity.getCacheDir(), "translations." + tag + ".txt");
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(out), StandardCharsets.UTF_8), 8192)) {
            writer.write("version:" + lib3c_versioning.getInstalledVersion() + "\n");
            writer.write("locale:" + tag + "\n");
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                if (value == null || value.isEmpty() || value.equals(defaults[i])) {
                    continue;
                }
                writer.write(names[i]);
                writer.write(":");
                writer.write(value.replace("\n", "\\n"));
                writer.write("\n");
            }
            file = out;
        } catch (Exception e) {
            Log.e("3c.ui", "Failed to write translations", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (file == null) {
            ToastUtils.show(host, R.string.text_op_failed);
            return;
        }
        try {
            Uri uri = FileProvider.getUriForFile(host, host.getPackageName() + ".files", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, host.getString(R.string.translation) + " - " + activity.locale.getDisplayLanguage());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            host.startActivity(Intent.createChooser(intent, host.getString(R.string.translation)));
        } catch (Exception e) {
            Log.e("3c.ui", "No app to send the translations", e);
            ToastUtils.show(host, R.string.text_op_failed);
        }
    }
}
