/*
 * Scans a list of app backups in doInBackground, counting data-directory entries and APK entries
 * and how many of their packages are already installed. It also lists identity names under a
 * "data" folder when root is available. The progress callbacks turn these counters into the
 * restore dialog's state: location choice, settings switch, install button, positive button and
 * identity drop-down. Progress code 1 updates the restore views once before the scan, code 2
 * refreshes the identity row during the scan, and onPostExecute applies both a final time.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.Iterator;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_switch;

public final class RestoreViewTask extends BackgroundTask {
   public final ArrayList backups;
   public final FileEntry backupFolder;
   public final Context context;
   public final ViewGroup rootView;
   public final AppFragment host;
   public final AlertDialog dialog;
   public final View.OnClickListener clickListener;
   public String[] identities;
   /**
    * dataCount and apkCount count directory and file entries; the installed counts are the subsets
    * whose package PackageUtils.getAppInfo finds.
    */
   public int dataCount = 0;
   public int installedDataCount = 0;
   public int apkCount = 0;
   public int installedApkCount = 0;
   /**
    * Countdown between identity-row refreshes during the scan; see the post-decrement check in
    * doInBackground.
    */
   public int progressCounter = 5;
   public boolean hasData = false;
   /**
    * First package name whose APK entry has no installed app; it is later placed in the install
    * button's tag.
    */
   public String pendingPackage;

   public RestoreViewTask(ArrayList backups, FileEntry backupFolder, Context context, ViewGroup rootView, AppFragment host, AlertDialog dialog, View.OnClickListener clickListener) {
      this.backups = backups;
      this.backupFolder = backupFolder;
      this.context = context;
      this.rootView = rootView;
      this.host = host;
      this.dialog = dialog;
      this.clickListener = clickListener;
   }

   public final void updateRestoreViews(boolean finished) {
      // All view work is skipped when host.isNotAttached() returns true.
      if (!this.host.isNotAttached()) {
         RadioGroup locationGroup = (RadioGroup)this.rootView.findViewById(R.id.restore_location_group);
         // 8 is View.GONE and 0 is View.VISIBLE, so the location choice appears only when at least
         // one data-directory entry exists.
         locationGroup.setVisibility(this.dataCount == 0 ? 8 : 0);
         if (this.dataCount == 0) {
            locationGroup.check(R.id.restore_settings_only);
         } else {
            locationGroup.check(R.id.restore_internal);
         }

         lib3c_switch settingsSwitch = (lib3c_switch)this.rootView.findViewById(R.id.restore_settings);
         // The switch is only user-changeable when no APK entries exist; any APK forces it on.
         settingsSwitch.setEnabled(this.apkCount == 0);
         if (this.apkCount != 0) {
            settingsSwitch.setChecked(true);
         }

         TextView installButton = (TextView)this.rootView.findViewById(R.id.b_install);
         // The difference counts APK entries whose package is not installed. For example, 3 APKs
         // with 1 installed gives the label "(2)" and disables the positive button (-1) until they
         // are handled.
         if (this.apkCount - this.installedApkCount == 0) {
            installButton.setVisibility(View.GONE);
            this.dialog.getButton(-1).setEnabled(true);
         } else {
            installButton.setVisibility(View.VISIBLE);
            installButton.setOnClickListener(this.clickListener);
            String p = this.pendingPackage;
            // The action attached as the tag bundles the dialog, view, backups, folder and first
            // missing package for the click listener.
            PendingAction t = new PendingAction();

            t.dialog = this.dialog;
            t.view = this.rootView;
            t.entries = this.backups;
            t.folder = this.backupFolder;
            t.packageName = p;
                               
            installButton.setTag(t);
            if (this.apkCount - this.installedApkCount == 1) {
               installButton.setText(this.host.getString(R.string.install_apk));
            } else {
               StringBuilder sb = new StringBuilder();
               installButton.setText(sb.append(this.host.getString(R.string.install_apk)).append(" (").append(this.apkCount - this.installedApkCount).append(finished ? "" : "").append(")").toString());
            }

            this.dialog.getButton(-1).setEnabled(false);
         }

         View settingsOnly = this.rootView.findViewById(R.id.restore_settings_only);
         // If any data entry's package is not installed, settings-only is hidden and internal
         // restore is forced, overriding the earlier check.
         if (this.dataCount != this.installedDataCount) {
            settingsOnly.setVisibility(View.GONE);
            locationGroup.check(R.id.restore_internal);
         } else if (this.hasData) {
            settingsOnly.setVisibility(this.hasData ? 0 : 8);
         }

         TextView installDetails = (TextView)this.rootView.findViewById(R.id.l_install_details);
         // The details line appears only when both data and APK entries exist.
         if (this.dataCount != 0 && this.apkCount != 0) {
            StringBuilder sb = new StringBuilder();
            installDetails.setText(sb.append(this.dataCount).append("").append(this.apkCount).append(" data").toString());
            installDetails.setVisibility(View.VISIBLE);
         } else {
            installDetails.setVisibility(View.GONE);
         }
      }

   }

   public final void updateIdentitySpinner() {
      lib3c_drop_down identityDropDown;
      // A null identities array hides both rows; the identity row is shown only when there is more
      // than one identity.
      if (this.identities == null) {
         this.rootView.findViewById(R.id.row_identity).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.row_data_backup).setVisibility(View.GONE);
      } else {
         this.rootView.findViewById(R.id.row_identity).setVisibility(this.identities.length > 1 ? 0 : 8);
         this.rootView.findViewById(R.id.row_data_backup).setVisibility(View.VISIBLE);
         identityDropDown = (lib3c_drop_down)this.rootView.findViewById(R.id.restore_identity);
         if (identityDropDown != null) {
            identityDropDown.setEntries(this.identities);
            identityDropDown.setSelected(0);
            identityDropDown.setOnItemSelectedListener(new IdentitySelectionListener(this, this.host, this.rootView, this.backupFolder));
            (new LoadIdentitiesTask(this.backupFolder, this.identities[0], this.rootView, this.hasData, this.host)).execute(new Void[0]);
         }
      }

   }

   @Override
   public final Object doInBackground(Object[] params) {
      // Identities are gathered only with root or pseudo-root, exactly one backup and a known
      // folder; an empty listing becomes null, so updateIdentitySpinner hides the rows.
      if ((lib3c_root.rootReady || lib3c_root.pseudoRoot) && this.backups.size() == 1 && this.backupFolder != null) {
         FileBase dataFolder = FileUtils.getChild(this.backupFolder.getPath(), "data");
         if (dataFolder.isDirectory()) {
            this.identities = dataFolder.listNames();
            if (this.identities.length == 0) {
               this.identities = null;
            }
         }
      }

      // Code 1 lets the restore views update before the per-entry scan starts.
      this.publishProgress(new Integer[]{1});
      Iterator iterator = this.backups.iterator();

      while(iterator.hasNext()) {
         AppInfo2 entry = (AppInfo2)iterator.next();
         FileEntry apkFile = null;
         if (this.backupFolder != null) {
            // With a folder, the APK is looked up as "<packageName>.apk" inside it; otherwise the
            // entry's own path is used.
            apkFile = FileUtils.getChild(this.backupFolder.getPath(), entry.packageName + ".apk");
         } else {
            apkFile = FileFactory.get(entry.path);
         }

         this.hasData |= entry.hasData;
         String packageName;
         if (apkFile.getName() != null) {
            // Strips only a trailing ".apk", so "com.example.apk" becomes "com.example".
            packageName = apkFile.getName().replaceAll("\\.apk$", "");
         } else {
            packageName = entry.packageName;
         }

         // A directory counts as a data backup; anything else counts as an APK.
         if (apkFile.isDirectory()) {
            ++this.dataCount;
            if (PackageUtils.getAppInfo(this.context, packageName) != null) {
               ++this.installedDataCount;
            }
         } else {
            ++this.apkCount;
            if (PackageUtils.getAppInfo(this.context, packageName) == null) {
               // Only the first missing package is kept; later ones are counted but not stored.
               if (this.pendingPackage == null) {
                  this.pendingPackage = packageName;
               }
            } else {
               ++this.installedApkCount;
            }
         }

         // Refresh the identity spinner every few entries
         if (this.progressCounter-- <= 0) {
            this.publishProgress(new Integer[]{2});
            this.progressCounter = 5;
         }
      }

      return null;
   }

   @Override
   public final void onProgressUpdate(Object[] values) {
      Integer[] progress = (Integer[]) values;
      // Code 1 refreshes the restore views with finished false, code 2 refreshes the identity row,
      // and other values are ignored.
      if (progress.length > 0 && progress[0].equals(1)) {
         this.updateRestoreViews(false);
      } else {
         if (progress.length > 0 && progress[0].equals(2)) {
            this.updateIdentitySpinner();
         }

      }
   }

   @Override
   public final void onPostExecute(Object result) {
      // Final pass with the complete counters, this time with finished true.
      this.updateRestoreViews(true);
      this.updateIdentitySpinner();
   }
}
