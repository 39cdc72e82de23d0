/*
 * Runs one of two background jobs, chosen by the mode each constructor fixes. Mode 0 builds a
 * support report: it writes sorted preferences and app, device, memory, permission and
 * storage-access details into text files under the data path's support folder, attaches crash,
 * debug and logcat files, and onPostExecute then sets the subject and text. Mode 1 turns each
 * given .properties backup record into a folder under the backup root holding info.txt, icon.png,
 * a zip of the extracted app data and the unpacked APK, then refreshes the owning list. Both
 * methods cast target and payload back according to mode.
 */
package app.core;

import c.ProcessActionTask;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lib3c.lib3c_root;

public final class SupportBundleTask extends AsyncTaskBase {
	/**
	 * Selects the branch in doInBackground and onPostExecute: 0 builds a support report, and any
	 * other value imports backup records.
	 */
	public final int mode;
	/**
	 * The activity in mode 0, or the ProcessContext in mode 1; each branch casts it back to match.
	 */
	public final Object target;
	/**
	 * The SupportReport being filled in mode 0, or the array of .properties paths in mode 1.
	 */
	public final Object payload;

	/**
	 * Support-report job: context becomes the target and seeds a new SupportReport, which the
	 * background step fills and onPostExecute finishes.
	 */
	public SupportBundleTask(FragmentActivity owner, String subject, FragmentActivity context) {
		super(owner, subject, R.drawable.sms);
		this.mode = 0;
		this.target = context;
		this.payload = new SupportReport(context);
	}

	/**
	 * Backup-import job: each path names a .properties record whose sibling data zip and .apk.gz
	 * are read in doInBackground; holder is used to reach the service context and, at the end, the
	 * list to refresh.
	 */
	public SupportBundleTask(ProcessContext holder, FragmentActivity owner, String subject, String[] paths) {
		super(owner, subject, R.drawable.restore);
		this.mode = 1;
		this.target = holder;
		this.payload = paths;
	}

	@Override
	public final void doInBackground() {
		// Every Throwable, checked or not, is caught at the end and rethrown as-is through
		// sneakyThrow, so it leaves this method without being declared.
		try {
			switch (this.mode) {
				case 0: {
					Context owner = (FragmentActivity) this.target;
					String dataPath = Prefs.getDataPath(owner);
					HashMap values = Prefs.getInstance().values;
					SupportReport report = (SupportReport) this.payload;
					BufferedOutputStream prefsOut = report.open(dataPath.concat("/support/prefs.txt"));
					ArrayList attachments = report.attachments;
					// Keys go into a case-insensitive TreeSet, so prefs.txt lists them
					// alphabetically whatever their case; each line reads 'key = value' ending in
					// CRLF, and a null value is printed as the word null.
					TreeSet<String> keys = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
					keys.addAll(values.keySet());
					for (String key : keys) {
						Object value = values.get(key);
						SupportReport.write(prefsOut, key + " = " + (value != null ? value.toString() : "null") + "\r\n");
					}

					// A failing close is swallowed so the report goes on to the next section.
					try {
						prefsOut.close();
					} catch (Exception e) {
					}

					this.updateProgress(70, "Adding crash reports", 5);
					Context appContext = this.context;
					String crashPath = Prefs.getDataPath(appContext).concat("support/crash_reports.txt");
					File crashFile = new File(crashPath);
					// An existing crash log is moved into the support folder under a new name and
					// that path is attached; if the rename fails, the original path is attached
					// instead.
					if (crashFile.exists()) {
						File renamed = new File(dataPath.concat("/support/crash_report.txt"));
						if (crashFile.renameTo(renamed)) {
							attachments.add(renamed.getAbsolutePath());
						} else {
							attachments.add(crashPath);
						}
					}

					BufferedOutputStream out = report.open(dataPath.concat("/support/app_info.txt"));
					this.updateProgress(70, "Adding installation information", 25);
					boolean altBuild = DrawableFactory.check(appContext);
					boolean licensed = BillingManager.hasLicense(appContext);
					String separator;
					// When DrawableFactory.check is true, a space is used as separator and the
					// version code is left out; otherwise a dot is used and ', code: N' is
					// appended to the version line.
					if (altBuild) {
						separator = " ";
					} else {
						separator = ".";
					}

					String packageName = appContext.getPackageName();
					PackageManager packageManager = appContext.getPackageManager();
					String versionName;
					try {
						PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
						versionName = packageInfo.versionName;
						StringBuilder builder = new StringBuilder().append("App Package: ").append(packageName)
								.append(separator).append(" version: ").append(packageInfo.versionName);
						String code;
						if (altBuild) {
							code = "";
						} else {
							code = ", code: " + packageInfo.versionCode;
						}
						SupportReport.write(out,
								builder.append(code).append(", ").append(licensed ? "" : "").append("\r\n\r\n").toString());
					} catch (Exception e) {
						SupportReport.write(out, "App Package: " + packageName + separator + "  version: unknown\r\n");
						versionName = "unknown";
					}

					// A result of 0 is PERMISSION_GRANTED; only then are the names of accounts of
					// type com.google listed, each followed by ' - '. Without the permission the
					// line is left out.
					if (appContext.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS") == 0) {
						StringBuilder builder = new StringBuilder();
						Account[] accounts = AccountManager.get(appContext).getAccountsByType("com.google");
						for (Account account : accounts) {
							builder.append(account.name);
							builder.append(" - ");
						}
						SupportReport.write(out, "Google accounts: " + builder + "\r\n\r\n");
					}

					// Known purchase IDs and donation IDs are merged. Only IDs that test as
					// purchased are written, so each such line reads 'id: true'.
					ArrayList<String> ids = new ArrayList<>(Arrays.asList(BillingManager.getInstance().getAllIDs()));
					Collections.addAll(ids, DonateDialogBase.DONATE_IDS);
					for (String id : ids) {
						if (BillingManager.isPurchased(appContext, id, false)) {
							SupportReport.write(out, PathBuilder.start(id, ": ").append(BillingManager.isPurchased(appContext, id, false)).append("\r\n").toString());
						}
					}

					SupportReport.write(out, "Monthly license " + BillingManager.isPurchased(appContext, "enable_all_monthly", false) + "\r\n");
					SupportReport.write(out, "Weekly license " + BillingManager.isPurchased(appContext, "enable_all_weekly", false) + "\r\n");
					SupportReport.write(out, "\r\n");
					SupportReport.write(out, "Market (google): " + packageManager.getInstallerPackageName(packageName) + "\r\n\r\n");
					SupportReport.write(out, "Installed: " + appContext.getApplicationInfo().sourceDir + "\r\n\r\n");
					// The body gets a prompt naming the package and separator, then 'version' plus
					// versionName, for example 'version unknown' after a failed lookup, and a
					// blank line.
					StringBuilder body = report.body;
					StringUtils2.append4(body, "Please describe your question(s)/comment(s)/issue(s) below (", packageName, separator, "):");
					body.append("version ").append(versionName).append("\r\n\r\n");
					SupportReport.write(out, "Build: " + Build.MANUFACTURER + " - " + Build.MODEL + " - " + Build.PRODUCT + " - " + Build.DEVICE + "\r\n\r\n");
					SupportReport.write(out, "Library OK: " + lib3c_root.isLibraryLoaded() + ", rooted: " + lib3c_root.isRooted() + " / " + lib3c_root.hasRoot + " (" + lib3c_root.rootInfo + ")\r\n\r\n");
					ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
					// Without an ActivityManager the memory class falls back to -1. The class is
					// in megabytes and is scaled by the long 1048576L, so 256 becomes 268435456
					// bytes with no int overflow, and -1 prints as -1048576.
					int memoryClass = activityManager != null ? activityManager.getMemoryClass() : -1;
					long freeMemory = Runtime.getRuntime().freeMemory();
					SupportReport.write(out, "Memory free: " + SizeFormatter.format(0, freeMemory, 2) + " / " + SizeFormatter.format(0, Runtime.getRuntime().totalMemory(), 2) + "\r\n");
					SupportReport.write(out, "Memory limits: " + SizeFormatter.format(0, Runtime.getRuntime().maxMemory(), 2) + " / " + SizeFormatter.formatBytes(memoryClass * 1048576L) + "\r\n");
					SupportReport.write(out, "Screen density: " + appContext.getString(R.string.debug_density) + "\r\n\r\n");
					SupportReport.write(out, "\r\n");
					SupportReport.write(out, "Doze white-listed: " + !ThemeUtils.isNotIgnoringBatteryOptimizations(appContext) + "\r\n");
					SupportReport.write(out, "Notifications enabled: " + new NotificationHelper(appContext).manager.areNotificationsEnabled() + "\r\n");
					SupportReport.write(out, "\r\n");
					SupportReport.write(out, "Android: API" + Build.VERSION.SDK_INT + "" + Build.CPU_ABI + "\r\n");
					SupportReport.write(out, "" + Build.DISPLAY + " " + Build.FINGERPRINT + "\r\n\r\n");
					SupportReport.write(out, "\r\n");
					SupportReport.write(out, new StringBuilder("SELinux: ").append(StorageUtils.isSelinuxEnforcing()).append(" / ")
							.append(StorageUtils.isSelinuxEnforcing() && lib3c_root.rootEnabled).append("\r\n").toString());
					SupportReport.write(out, "\r\n");
					SupportReport.write(out, "Arch: " + AndroidUtils.getArchitecture() + " (" + System.getProperty("os.arch") + ")\r\n");
					SupportReport.write(out, "\r\n");
					SupportReport.write(out, "Kernel: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\r\n");
					SupportReport.write(out, "Kernel version: " + FileReader2.readText("/proc/version") + "\r\n\r\n");
					SupportReport.write(out, "\r\n");

					try {
						// Flag 4096 is PackageManager.GET_PERMISSIONS, which fills
						// requestedPermissions; each permission is written with true when it is
						// currently granted. The array is null for an app that requests none, so
						// it is checked first.
						String[] requestedPermissions = owner.getPackageManager()
								.getPackageInfo(owner.getPackageName(), 4096).requestedPermissions;
						if (requestedPermissions != null) {
							for (String permission : requestedPermissions) {
								SupportReport.write(out, new StringBuilder().append(permission).append(": ")
										.append(appContext.checkCallingOrSelfPermission(permission) == 0).append("\r\n").toString());
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						SupportReport.write(out, "Fail to get permissions list\r\n");
					}

					SupportReport.write(out, "\r\n");
					// Each persisted storage-access URI grant is listed on its own line.
					Iterator iterator = appContext.getContentResolver().getPersistedUriPermissions().iterator();

					while (iterator.hasNext()) {
						SupportReport.write(out, "SAF permission: " + ((UriPermission) iterator.next()).getUri() + "\r\n");
					}

					SupportReport.write(out, "\r\n");

					// app_info.txt is closed, ignoring errors, before the settings provider adds
					// its own files to the report, receiving this task as well.
					try {
						out.close();
					} catch (Exception e) {
					}

					ThemeUtils.getAppSettingsProvider().addSupportFiles(owner, report, dataPath, this);
					// When a debug logging process is still recorded, it is stopped and the static
					// slot cleared, then debug.txt is compressed into debug.zip and the zip
					// attached; with no such process nothing debug-related is added.
					ServiceHolder2 logger = Preconditions.lastProcess;
					if (logger != null) {
						logger.terminate();
						Preconditions.lastProcess = null;
						FileSelection selection = new FileSelection(null, false, FileFactory.get(dataPath.concat("/support/debug.zip")), false, false, null);
						selection.add(FileFactory.get(dataPath.concat("/support/debug.txt")));
						AppManagerState.compress(owner, selection, this);
						attachments.add(dataPath.concat("/support/debug.zip"));
					}

					this.updateProgress(70, "Adding app logcat", 60);
					// The previous logcat.txt is removed before logcat -d dumps the current log
					// buffer with timestamps into that file. The command runs as root when root is
					// enabled or available, with 2000 passed to runCommand, and the path is
					// attached without checking that the dump succeeded.
					new File(dataPath.concat("/support/logcat.txt")).delete();
					boolean asRoot = lib3c_root.rootEnabled || lib3c_root.hasRoot;
					lib3c_root.runCommand("logcat -d -v time -f " + dataPath + "/support/logcat.txt", asRoot, 2000);
					attachments.add(dataPath.concat("/support/logcat.txt"));
					return;
				}
				default: {
					// Each record is handled on its own. One missing its MD5, label or version
					// name, or whose file name has no dash after the last '/', is only logged and
					// skipped.
					String backupRoot = Prefs.getBackupRoot();
					String[] paths = (String[]) this.payload;
					int count = paths.length;

					for (int index = 0; index < count; index++) {
						OutputStream apkOut = null;
						String propertiesPath = paths[index];
						String basePath = propertiesPath.replace(".properties", "");
						ArrayList<String> lines = lib3c_root.readLines(propertiesPath, false);
						boolean isSystem = false;
						String icon = null;
						String md5 = null;
						String label = null;
						String versionName = null;
						String versionCode = null;
						// Each substring offset is the key length plus one separator character, so
						// 'app_label=Clock' yields 'Clock' and 'app_version_code=42' yields '42';
						// app_is_system counts only when its value is 1. If readLines returns
						// null, every field stays null and the record is skipped below.
						if (lines != null) {
							for (String line : lines) {
								if (line.startsWith("app_apk_md5")) {
									md5 = line.substring(12);
								} else if (line.startsWith("app_is_system=1")) {
									isSystem = true;
								} else if (line.startsWith("app_gui_icon")) {
									icon = line.substring(13);
								} else if (line.startsWith("app_label")) {
									label = line.substring(10);
								} else if (line.startsWith("app_version_name")) {
									versionName = line.substring(17);
								} else if (line.startsWith("app_version_code")) {
									versionCode = line.substring(17);
								}
							}
						}

						this.updateProgress(paths.length, label, index);
						if (md5 != null && label != null && versionName != null) {
							// The package name is the part of the file name before its first dash.
							// For '/b/com.ex.app-1.properties' the prefix is '/b/com.ex.app', the
							// APK is read from '/b/com.ex.app-<md5>.apk.gz', and the package is
							// 'com.ex.app'.
							int dash = propertiesPath.indexOf('-', propertiesPath.lastIndexOf('/') + 1);
							if (dash != -1) {
								String prefix = propertiesPath.substring(0, dash);
								String apkGzPath = prefix + "-" + md5 + ".apk.gz";
								String packageName = prefix.substring(prefix.lastIndexOf('/') + 1);
								// The target folder is backupRoot plus package, '/', and
								// code_name, with spaces and slashes in the name turned into
								// underscores: code 42 with name '1.0 beta/x' gives
								// '42_1.0_beta_x'.
								String targetDir = backupRoot + packageName + "/" + versionCode + "_" + versionName.replace(' ', '_').replace('/', '_');
								FileFactory.get(targetDir).mkdirs(true);
								try {
									// info.txt holds three lines: the label, the /system/app or
									// /data/app APK path for the package, and code_name. If the
									// direct write fails and root is enabled, the same text is
									// written through lib3c_root instead.
									BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(FileUtils.getChild(targetDir, "info.txt").openOutputStream()), 100);
									writer.write(label + "\r\n");
									writer.write(new StringBuilder().append(isSystem ? "/system/app/" : "/data/app/").append(packageName).append(".apk\r\n").toString());
									writer.write(versionCode + "_" + versionName + "\r\n");
									writer.close();
								} catch (Exception e) {
									if (lib3c_root.rootEnabled) {
										StringBuilder builder = PathBuilder.start(label, "\r\n");
										StringUtils2.append4(builder, isSystem ? "/system/app/" : "/data/app/", packageName, ".apk\r\n", versionCode);
										lib3c_root.writeFile(StringUtils2.append3AndBuild(builder, "_", versionName, "\r\n"), FileUtils.joinPath(targetDir, "info.txt"), true);
									}
								}

								// The icon text is decoded by AppUtils.decode and written as
								// icon.png; a failure is logged and the import goes on.
								if (icon != null) {
									try {
										byte[] iconData = AppUtils.decode(icon);
										OutputStream iconOut = FileUtils.getChild(targetDir, "icon.png").openOutputStream();
										iconOut.write(iconData);
										iconOut.close();
									} catch (Exception e) {
										Log.e("3c.app.am", "Failed to restore icon", e);
									}
								}

								// The service context is reached through the holder's task target;
								// it supplies the storage paths and temporary files used below.
								Context serviceContext = ((ServiceContext) ((ProcessActionTask) ((ProcessContext) this.target).task).target).context;
								// The app data zip is read from the record path with .properties
								// removed.
								String dataZipPath = StringUtils2.concat("", basePath);
								String extractRoot;
								// A targetDir ending in '/' goes through substringTrimEnd first;
								// entry paths below add their own '/' after extractRoot.
								if (targetDir.endsWith("/")) {
									extractRoot = PathUtils.substringTrimEnd(1, targetDir, 0);
								} else {
									extractRoot = targetDir;
								}

								// Entries under these roots are left without chmod
								String[] roots = new StoragePaths(serviceContext).getPaths();
								boolean underRoot = false;
								for (String root : roots) {
									if (extractRoot.startsWith(root)) {
										underRoot = true;
										break;
									}
								}

								FileEntry dataZip = FileFactory.get(dataZipPath);
								if (dataZip.exists()) {
									ZipInputStream zip = null;
									BufferedOutputStream entryOut = null;
									try {
										zip = new ZipInputStream(new BufferedInputStream(dataZip.openInputStream(), 1048576));
										ZipEntry entry;
										while ((entry = zip.getNextEntry()) != null) {
											// Names with a '..' segment are logged and skipped;
											// all others are appended to extractRoot.
											if (hasParentSegment(entry.getName())) {
												Log.w("3c.files", "Skipping ZIP entry " + entry.getName() + " outside of extraction folder");
												continue;
											}
											String entryPath = extractRoot + "/" + entry.getName();
											// replace works on non-overlapping matches, so
											// 'a/././b' becomes 'a/./b' after one pass; the loop
											// repeats until no '/./' is left.
											while (entryPath.contains("/./")) {
												entryPath = entryPath.replace("/./", "/");
											}

											FileBase file = FileFactory.get(entryPath);
											FileEntry parent = file.getParent();
											// When the parent is missing and a plain mkdirs fails,
											// it is created through lib3c_root and, outside the
											// storage roots, given mode 777.
											if (!parent.exists() && !((FileBase) parent).mkdirs(true)) {
												lib3c_root.makeDir(parent.getPath());
												if (!underRoot) {
													lib3c_root.chmod(true, false, "777", parent.getPath());
												}
											}

											// Outside the storage roots, a plain file where a
											// directory entry points is replaced by a directory, a
											// missing one is made through lib3c_root, and either
											// gets mode 777. Under a storage root, directory
											// entries are passed over, and parents are still made
											// when files are written.
											if (entry.isDirectory()) {
												if (!underRoot) {
													if (file.exists()) {
														if (!file.isDirectory()) {
															file.delete();
															file.mkdirs(true);
														}
													} else {
														lib3c_root.makeDir(entryPath);
													}
													lib3c_root.chmod(lib3c_root.rootEnabled, false, "777", entryPath);
												}
												continue;
											}

											// A direct output stream is tried first. A null stream
											// or an exception leaves entryOut null, which sends
											// the data to a temporary file instead.
											try {
												OutputStream rawOut = FileFactory.get(entryPath).openOutputStream();
												if (rawOut != null) {
													entryOut = new BufferedOutputStream(rawOut, 1048576);
												} else {
													entryOut = null;
												}
											} catch (Exception e) {
												entryOut = null;
											}

											// Files that cannot be written directly go through a temporary copy
											FileEntry tempFile;
											if (entryOut == null) {
												tempFile = StorageUtils.getTempFile(serviceContext, file, file);
												entryOut = new BufferedOutputStream(new FileOutputStream(tempFile.getPath()), 1048576);
											} else {
												tempFile = null;
											}

											// The entry is copied in 1 MiB chunks until read
											// returns 0 or -1 at the entry's end.
											byte[] buffer = new byte[1048576];
											while (true) {
												int read = zip.read(buffer, 0, 1048576);
												if (read <= 0) {
													break;
												}
												entryOut.write(buffer, 0, read);
											}
											entryOut.close();
											// Data written to the temporary file is copied into
											// place through lib3c_root, and the temporary file is
											// then deleted.
											if (tempFile != null && tempFile.exists()) {
												lib3c_root.copy(tempFile.getPath(), entryPath, false);
												tempFile.delete();
											}
										}
										zip.close();
									} catch (Exception e) {
										Log.e("3c.files", "Failed to extract content", e);
										if (zip != null) {
											try {
												zip.close();
											} catch (IOException e2) {
											}
										}
										if (entryOut != null) {
											try {
												entryOut.close();
											} catch (IOException e2) {
											}
										}
									}
								} else {
									Log.w("3c.files", "Skipping ZIP file " + dataZipPath + " which do not exists!?");
								}

								// The extracted data/data/<package> tree is compressed into
								// <package>.zip in the target folder, then the whole extracted
								// data folder is deleted through lib3c_root.
								FileSelection selection = new FileSelection(null, false, FileUtils.getChild(targetDir, packageName.concat(".zip")), false, false, null);
								selection.add(FileUtils.getChild(targetDir, "data/data/".concat(packageName)));
								AppManagerState.compress(this.activity, selection, this);
								lib3c_root.delete(targetDir.concat("/data"), true);
								String apkPath = StringUtils2.append2AndBuild(new StringBuilder().append(targetDir).append("/"), packageName, ".apk");
								FileEntry apkGz = FileFactory.get(apkGzPath);
								GZIPInputStream apkIn = null;
								// The .apk.gz is inflated into <package>.apk in chunks of 102400
								// bytes; both streams are also closed in finally, and an
								// IOException ends the copy.
								try {
									apkIn = new GZIPInputStream(apkGz.openInputStream());
									apkOut = FileFactory.get(apkPath).openOutputStream();
									byte[] buffer = new byte[102400];
									while (true) {
										int read = apkIn.read(buffer);
										if (read <= 0) {
											break;
										}
										apkOut.write(buffer, 0, read);
									}
									apkIn.close();
									apkOut.close();
								} catch (IOException e) {
								} finally {
									if (apkIn != null) {
										try {
											apkIn.close();
										} catch (IOException e) {
										}
									}
									if (apkOut != null) {
										try {
											apkOut.close();
										} catch (IOException e) {
										}
									}
								}
							} else {
								Log.v("3c.app.am", "Cannot import TiBu backup, unexpected file name format");
							}
						} else {
							Log.v("3c.app.am", String.join("", "Cannot import TiBu backup, no MD5 (", md5, ") or no name (", label, ")"));
						}
					}

					return;
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Both modes run the base step first. In mode 0 it then titles the report 'Support Request - '
	 * plus the device model, clears the header and sets the request text from resources; in mode 1
	 * it asks the owning list to refresh.
	 */
	@Override
	public final void onPostExecute(Void result) {
		switch (this.mode) {
			case 0: {
				super.onPostExecute(result);
				SupportReport report = (SupportReport) this.payload;
				report.subject = StringUtils2.append2AndBuild(new StringBuilder("Support Request - "), Build.MODEL, "");
				report.header = "";
				report.setText(this.context.getString(R.string.text_request_support));
				return;
			}
			default:
				super.onPostExecute(result);
				((ServiceContext) ((ProcessActionTask) ((ProcessContext) this.target).task).target).refresher.refresh(true);
				return;
		}
	}

	// Tells whether an entry name refers to a parent folder
	private static boolean hasParentSegment(String name) {
		if (name == null) {
			return false;
		}
		// Names are split on '/', so 'a/../b' is caught while 'a..b' or 'x../y' are not; a null
		// name counts as having none.
		for (String segment : name.split("/")) {
			if (segment.equals("..")) {
				return true;
			}
		}
		return false;
	}

	// Rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets T be inferred as RuntimeException at the call site, so a checked
		// exception leaves unchanged. The caller's throw of the return value never runs; it only
		// lets that statement end in a throw.
		throw (T) thrown;
	}
}
