/*
 * Dialog that builds a TWRP-flashable zip from one or more apps, either APKs only or APKs with
 * their data. The constructor wires the buttons, the install-location radio group and two layout
 * checkboxes, and may start a version lookup for a single backed-up app. onClick reads the final
 * choices, dismisses, copies the installer asset, adds each app's files under target paths for the
 * chosen layouts, then runs a ZipTask with a RecoveryZipListener. dismiss reports onDismissed to
 * callback only when no button started the flow.
 */
package app.core;

import c.ProcessActionTask;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import ccc71.am.R;

import java.util.ArrayList;
import java.util.Date;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_info;

public final class CreateRecoveryDialog extends BaseDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
	public static final int ZERO = 0;
	public final ProgressListener callback;
	public final ArrayList<AppInfo2> entries = new ArrayList<>();
	public boolean systemLocation;
	public FileEntry zipFile;
	public FileEntry[] files;
	/**
	 * Set by onClick before it calls dismiss, so that dismiss does not also report onDismissed.
	 */
	public boolean clicked = false;

	/**
	 * Each selects one target path layout inside the zip; both may be on, and the checkbox handler
	 * keeps at least one on.
	 */
	public boolean twrp1Checked;
	public boolean twrp2Checked;

	public CreateRecoveryDialog(Activity activity, ArrayList<AppInfo2> entries, boolean systemLocation, ProgressListener callback) {
		super(activity, ViewUtils.getDialogTheme());
		this.activity = activity;
		helpUrl = "https://help.example/wp/?p=1634";

		this.callback = callback;
		// The list is copied, but the AppInfo2 objects are shared, and onClick may rewrite their
		// apkPath.
		this.entries.addAll(entries);
		this.systemLocation = systemLocation;

		setContentView(R.layout.at_create_recovery);
		setTitle(R.string.button_create_cwm);

		View view = findViewById(R.id.button_create_app_recovery);
		if (view != null) view.setOnClickListener(this);
		view = findViewById(R.id.button_create_app_data_recovery);
		// Including data needs root, so without it the data button is hidden and only the APK-only
		// button remains.
		if (view != null) {
			if (lib3c_root.rootReady)
				view.setOnClickListener(this);
			else
				view.setVisibility(View.GONE);
		}

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.restore_location_group);
		if (radioGroup != null) {
			if (systemLocation)
				radioGroup.check(R.id.restore_system);
			else
				radioGroup.check(R.id.restore_internal);
			radioGroup.setOnCheckedChangeListener(this);
		}

		lib3c_info text = (lib3c_info) findViewById(R.id.l_info);
		if (text != null) {
			String label = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
			text.setText(activity.getString(R.string.text_create_recovery, label));
			text.setTextSizeInternal(Prefs.getTextSize() * 0.7f);

			text = (lib3c_info) findViewById(R.id.l_info2);
			if (text != null) {
				text.setText(activity.getString(R.string.twrp_compatibility_2_sub, label));
				text.setTextSizeInternal(Prefs.getTextSize() * 0.7f);
			}
		}

		lib3c_check_box cb = (lib3c_check_box) findViewById(R.id.cb_twrp1);
		if (cb != null) {
			// Defaults: the first layout below SDK 33, the second from SDK 33 on, so exactly one
			// starts checked.
			cb.setChecked(!AndroidUtils.isSdkAtLeast(33));
			cb.setOnCheckedChangeListener(this);
		}
		cb = (lib3c_check_box) findViewById(R.id.cb_twrp2);
		if (cb != null) {
			cb.setChecked(AndroidUtils.isSdkAtLeast(33));
			cb.setOnCheckedChangeListener(this);
		}

		// The version picker only applies to a single entry that has a backup APK; with several
		// entries or a live app it is hidden. Otherwise it starts disabled and is handed to
		// ProcessActionTask to load the versions.
		if (entries.size() > 1 || entries.get(0).apkPath == null) {
			view = findViewById(R.id.restore_version_group);
			if (view != null) view.setVisibility(View.GONE);
		}
		else if (entries.size() == 1) {
			lib3c_drop_down versions = (lib3c_drop_down) findViewById(R.id.restore_version);
			if (versions != null) {
				versions.setEnabled(false);

				// Load package version list
				ProcessActionTask task = new ProcessActionTask(this, entries, versions);
				task.execute(new Void[0]);

				versions.setOnItemSelectedListener(new CallbackAdapter(17, this));
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// A button press sets clicked first, so only a plain close reaches onDismissed.
		if (!clicked && callback != null)
			callback.onDismissed();
	}

	@Override
	public int[][] getAndroidIcons() {
		return new int[][]{
				{R.id.button_create_app_recovery, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip_light},
				{R.id.button_create_app_data_recovery, R.drawable.collections_collection_zip, R.drawable.collections_collection_zip_light}
		};
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final int id = buttonView.getId();
		lib3c_check_box cb = (lib3c_check_box) findViewById(R.id.cb_twrp1);
		if (cb != null)
			twrp1Checked = cb.isChecked();
		cb = (lib3c_check_box) findViewById(R.id.cb_twrp2);
		if (cb != null)
			twrp2Checked = cb.isChecked();
		// Keeps at least one layout checked: unchecking one while the other is off re-checks the
		// other. Example: with only cb_twrp1 on, unchecking it re-checks cb_twrp2; the listener
		// then fires again for cb_twrp2, finds one box on and does nothing.
		if (id == R.id.cb_twrp1) {
			if (!twrp1Checked && !twrp2Checked) {
				twrp2Checked = true;
				// cb still refers to cb_twrp2 from the read above.
				if (cb != null)
					cb.setChecked(true);
			}
		}
		else if (id == R.id.cb_twrp2) {
			if (!twrp1Checked && !twrp2Checked) {
				twrp1Checked = true;
				cb = (lib3c_check_box) findViewById(R.id.cb_twrp1);
				if (cb != null)
					cb.setChecked(true);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any choice other than the internal option counts as system; onClick re-reads the group
		// anyway.
		systemLocation = checkedId != R.id.restore_internal;
	}

	@Override
	public void onClick(View view) {
		final Activity app = activity;

		clicked = true;

		// The final choices are read from the views before dismiss, overriding whatever the
		// listeners stored.
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.restore_location_group);
		if (radioGroup != null) {
			systemLocation = radioGroup.getCheckedRadioButtonId() == R.id.restore_system;
		}

		lib3c_check_box cb = (lib3c_check_box) findViewById(R.id.cb_twrp1);
		if (cb != null)
			twrp1Checked = cb.isChecked();
		cb = (lib3c_check_box) findViewById(R.id.cb_twrp2);
		if (cb != null)
			twrp2Checked = cb.isChecked();

		dismiss();

		boolean createData = false;
		if (view.getId() == R.id.button_create_app_recovery)
			createData = false;
		else if (view.getId() == R.id.button_create_app_data_recovery)
			createData = true;
		else {
			// Any other view id cancels; the dialog is already dismissed and onDismissed was not
			// sent.
			if (callback != null)
				callback.onCancel();
			return;
		}

		String name;
		// A single app names the zip after its package, several after the current date; e.g. com.x
		// with data gives twrp/com.x-app-data.zip under the storage path.
		if (entries.size() == 1)
			name = entries.get(0).packageName;
		else
			name = SizeFormatter.dateFormat.format(new Date());
		String zip = Prefs.getStoragePath(app) + "/twrp/" + name + (createData ? "-app-data" : "-app") + ".zip";
		String zip2 = app.getApplicationInfo().dataDir + "/at_installer.zip";
		// The recovery installer (META-INF/com/google/android/update-binary) ships as the asset
		// at_installer.mp3, copied out as debloat.zip is.
		AndroidUtils.installAssetBinary(app, "at_installer.zip".replace(".zip", ".mp3"), zip2);
		FileSelection selection = new FileSelection(FileFactory.get(zip2), true, FileFactory.get(zip), true, true, null);

		int count = entries.size();
		for (int i = 0; i < count; i++) {
			AppInfo2 backup = entries.get(i);

			String folder = null;
			if (createData) {
				if (backup.apkPath != null) {
					// Source is in zipped backup
					if (zipFile != null) {
						folder = zipFile.getPath() + "/";

						// With zipFile set, apkPath is rewritten on the shared entry to point
						// inside it, and the APK step below uses that new path.
						backup.apkPath = folder + backup.packageName + ".apk";
						folder = "zip://" + zipFile.getPath() + "/" + backup.packageName + ".zip/" + backup.packageName + "/";
					}
					else {
						folder = "zip://" + backup.apkPath.replace(".apk", ".zip/" + backup.packageName + "/");
					}
					// Data goes to data/app/<package>/ccc71.at.restore for the second layout and
					// under data/local/tmp/ccc71.at.restore/<package>/ for the first; both are
					// added when both boxes are checked.
					if (twrp2Checked) {
						String path = "data/app/" + backup.packageName + "/ccc71.at.restore";
						selection.addEntryWithName(FileFactory.get(folder), path);
					}
					if (twrp1Checked) {
						String path = "data/local/tmp/ccc71.at.restore/" + backup.packageName + "/ccc71.at.restore";
						selection.addEntryWithName(FileFactory.get(folder), path);
					}
				}
				else {
					// live app
					folder = "/data/data/" + backup.packageName;
					// Live data comes from the app's /data/data folder, reached through a root
					// access call.
					FileFactory.get(folder).canAccessAsRoot();
					if (twrp2Checked) {
						String path = "data/app/" + backup.packageName + "/ccc71.at.restore";
						selection.addEntryWithName(FileFactory.get(folder), path);
					}
					if (twrp1Checked) {
						String path = "data/local/tmp/ccc71.at.restore/" + backup.packageName + "/ccc71.at.restore";
						selection.addEntryWithName(FileFactory.get(folder), path);
					}
				}

				// Only live data folders get their cache and lib subfolders registered as children
				// of the selection.
				if (backup.apkPath == null) {
					selection.addChild(FileFactory.get(folder + "/cache"));
					selection.addChild(FileFactory.get(folder + "/lib"));
				}
			}

			// Without an apkPath the APK path is derived from the installed package info.
			String apk = backup.apkPath;
			// With no apkPath and no appInfo, the missing APK is logged and the entry's APK is skipped.
			if (apk == null) {
				if (backup.appInfo != null) {
					apk = AppUtils.getApkPath(backup.appInfo);
				}
				else {
					Log.e("tools.app.am", "Cannot find source APK for "+backup.packageName);
					continue;
				}
			}

			FileEntry fnew = FileFactory.get(apk);
			// The APK's parent folder is listed so the files beside it are packed too; if the
			// listing is empty only the APK itself is added, named <package>.apk.
			FileEntry libDir = fnew.getParent();
			FileEntry[] libFiles = (libDir == null ? null : libDir.listFiles(new CacheConfig(4)));

			// System location puts files under system/priv-app/<package>/ and native libs from
			// inside the APK into system/lib/.
			if (systemLocation) {
				// Sources for APK file
				if (libFiles != null && libFiles.length > 0) {
					for (FileEntry f : libFiles)
						selection.addEntryWithName(f, "system/priv-app/" + backup.packageName + "/" + f.getName());
				}
				else {
					String path = "system/priv-app/" + backup.packageName + "/" + backup.packageName + ".apk";
					selection.addEntryWithName(FileFactory.get(apk), path);
				}
				// Source for LIB files
				String ABI = AndroidUtils.getAbi();
				// The device ABI folder inside the APK is tried first; for an ABI starting with
				// arm, such as armeabi-v7a, lib/arm/ is the fallback.
				FileEntry file = FileFactory.get("zip://" + apk + "/lib/" + ABI + "/");
				if (file.isValid())
					selection.addEntryWithName(file, "system/lib/");
				else if (ABI.startsWith("arm")) {
					file = FileFactory.get("zip://" + apk + "/lib/arm/");
					if (file.isValid())
						selection.addEntryWithName(file, "system/lib/");
				}
			}
			else {
				// Internal location uses the same two layout roots as the data files and also
				// packs the lib folder beside the APK.
				if (libFiles != null && libFiles.length > 0) {
					for (FileEntry f : libFiles) {
						if (twrp2Checked) {
							String path = "data/app/" + backup.packageName + "/" + f.getName();
							selection.addEntryWithName(f, path);
						}
						if (twrp1Checked) {
							String path = "data/local/tmp/ccc71.at.restore/" + backup.packageName + "/" + f.getName();
							selection.addEntryWithName(f, path);
						}
					}
				}
				else {
					if (twrp2Checked) {
						String path = "data/app/" + backup.packageName + "/" + backup.packageName + ".apk";
						selection.addEntryWithName(FileFactory.get(apk), path);
					}
					if (twrp1Checked) {
						String path = "data/local/tmp/ccc71.at.restore/" + backup.packageName + "/" + backup.packageName + ".apk";
						selection.addEntryWithName(FileFactory.get(apk), path);
					}
				}
				if (libDir != null) {
					if (twrp2Checked) {
						String path = "data/app/" + backup.packageName + "/lib";
						selection.addEntryWithName(FileFactory.get(libDir.getPath() + "/lib"), path);
					}
					if (twrp1Checked) {
						String path = "data/local/tmp/ccc71.at.restore/" + backup.packageName + "/lib";
						selection.addEntryWithName(FileFactory.get(libDir.getPath() + "/lib"), path);
					}
				}
			}
		}

		Context ctxt2 = app.getApplicationContext();
		selection.listener = new RecoveryZipListener(this, app, ctxt2, createData);

		ZipTask task = new ZipTask(app, app.getString(R.string.text_zipping), app, selection);
		task.executeParallel();
	}
}
