package app.core;

import android.content.Intent;
import android.os.Build;

import ccc71.am.R;

import lib3c.lib3c_root;
import lib3c.ui.install_helper.lib3c_install_helper;

/**
 * Installs the bundled system helper (asset ATSystem.mp3, package ccc71.at.system) as a privileged
 * system app, in /system or systemless through the Magisk module, with its privileged permissions
 * file from API 26. The helper activity then finishes, asking for a reboot when it worked.
 */
public final class InstallApkTask extends AsyncTaskBase {
    public final lib3c_install_helper helper;
    public boolean success;

    public InstallApkTask(DialogClickHandler handler, lib3c_install_helper helper, String title) {
        super(helper, title, R.drawable.exclude_active, true, false);
        this.helper = helper;
    }

    @Override
    public void doInBackground() {
        String apk = context.getApplicationInfo().dataDir + "/ATSystem.apk";
        if (!lib3c_root.rootReady || !AssetCopier.installAssetBinary(context, "ATSystem.mp3", apk)) {
            return;
        }
        NamesHolder magisk = new NamesHolder(context);
        success = magisk.copyToSystem(apk, magisk.privAppPath(null, "ATSystem.apk"));
        lib3c_root.rmFile(apk, false);
        if (success && Build.VERSION.SDK_INT >= 26) {
            String xml = context.getApplicationInfo().dataDir + "/priv.xml";
            success = AssetCopier.installAssetBinary(context, "priv.xml", xml)
                    && magisk.copyToSystem(xml, "/system/etc/permissions/privapp-permissions-3c.xml");
            lib3c_root.rmFile(xml, false);
        }
        if (success) {
            SettingsEditor editor = Prefs.getEditor();
            editor.putBoolean("allowSystemAPK", true);
            Prefs.saveEditor(editor);
        }
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (success) {
            helper.setResult(-1, new Intent("reboot"));
        } else {
            ToastUtils.show(helper, R.string.text_op_failed);
            helper.setResult(0);
        }
        helper.finish();
    }
}
