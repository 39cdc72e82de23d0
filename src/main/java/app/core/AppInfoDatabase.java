/*
 * Keeps per-package app metadata (display names, icons, storage sizes, user tags and backup
 * records) in database tables and mirrors each table in an in-memory map that is filled lazily on
 * first use. The name and backup maps are static and shared by every instance under cacheLock, and
 * they are dropped when the last mode-0 instance closes; the tag and icon maps belong to one
 * instance. Icon requests go from getIconFor through the instance icon map to the icons table and,
 * on a miss, to createIcon, which renders, resizes and stores the icon. Sizes come from root path
 * sizes, storage stats or a reflected package-manager call, and each path stores its result
 * through saveSize. updateBackupInfo rescans backups only when a backup folder is newer than the
 * stored record, and writes the result back through saveBackupInfo.
 */
package app.core;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import lib3c.lib3c_root;

public final class AppInfoDatabase extends lib3c.db.LockedDatabase {
    /**
     * Maps package name to its comma-separated tag string, as loaded by loadTagCache. An empty map
     * means the tags are not loaded yet, so loadTagCache queries again on every call while the
     * tags table has no rows.
     */
    public final HashMap tagCache;
    /**
     * In mode 1 this is a HashMap from package name to the tags' update time in milliseconds; in
     * any other mode it is a BackupCatalog. The tag-time methods cast it to a map and the backup
     * methods cast it to BackupCatalog, so each group needs an instance built with the matching
     * mode.
     */
    public final Object sourceCache;
    public final int mode;
    /**
     * Maps package name to its loaded icon drawable for this instance. Reads and writes
     * synchronize on the map itself, not on cacheLock.
     */
    private final HashMap iconCache = new HashMap();

    /**
     * The mode chooses what sourceCache holds and whether this instance is counted in openCount.
     */
    public AppInfoDatabase(Context context, int mode) {
        super(context, new CacheConfig(12));
        this.mode = mode;
        switch (mode) {
            case 1:
                this.tagCache = new HashMap();
                this.sourceCache = new HashMap();
                break;
            default:
                this.tagCache = new HashMap();
                this.sourceCache = new BackupCatalog();
                break;
        }
        // Only mode-0 instances are counted. close decrements the count only in mode 0, so the
        // shared static caches live until the last mode-0 instance is closed.
        if (mode == 0) {
            synchronized (AppInfoDatabase.cacheLock) {
                AppInfoDatabase.openCount++;
            }
        }
    }

    /**
     * Static map of package name to app label, shared by all instances and filled once from the
     * names table by loadNameCache.
     */
    public static HashMap nameCache = null;
    /**
     * Static map of package name to BackupInfo, filled once from the backups table by
     * getBackupInfo and reset to null by close or recreateTables.
     */
    public static HashMap backupCache = null;
    public static final Object cacheLock = new Object();
    /**
     * Counts the mode-0 instances that are still open. It is changed only while holding cacheLock.
     */
    public static Integer openCount = 0;

    /**
     * Adds item to a comma-separated list unless it is already a whole element. The four tests
     * cover first, last, only and middle positions. For example, "a,b" with "b" is returned
     * unchanged, "a,b" with "c" gets a comma and then "c" appended, and an empty list gets no
     * leading comma.
     */
    public static String addToList(String list, final String item) {
        if (!list.startsWith(item + ",") && !list.endsWith("," + item) && !list.equals(item)
                && !list.contains("," + item + ",")) {
            if (!list.isEmpty()) {
                list = list.concat(",");
            }
            list = Strings.concat(list, item);
        }
        return list;
    }

    /**
     * Returns the first line of tags.txt in folder, or null when the file is older than updated or
     * cannot be read. Equal timestamps still read the file.
     */
    public static String readTagsFile(final FileEntry folder, final long updated) {
        final FileEntry tagsFile = FileUtils.getChild(folder.getPath(), "tags.txt");
        final long lastModified = tagsFile.lastModified();
        String tags = null;
        BufferedReader reader = null;
        // Only read the file when it is newer than the stored tags
        if (lastModified < updated || !tagsFile.canRead()) {
            return null;
        }
        try {
            reader = new BufferedReader(new InputStreamReader(tagsFile.getInputStream()), 1024);
            tags = reader.readLine();
            reader.close();
            return tags;
        }
        catch (Exception ex) {
            Log.w("3c.apps", "Failed to read app information from " + tagsFile.getFullPath(), ex);
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException ignored) {
                }
            }
            return tags;
        }
    }

    /**
     * Writes the drawable's bitmap as PNG to path. Any failure is dropped without logging, and the
     * finally block still closes whatever stream was opened.
     */
    public static void saveDrawable(final BitmapDrawable drawable, final String path) {
        final FileEntry fileEntry = FileFactory.get(path);
        final Bitmap bitmap = drawable.getBitmap();
        OutputStream outputStream = null;
        try {
            outputStream = fileEntry.getOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        catch (Exception ex) {
            return;
        }
        finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns {code size, data size} for the app and also stores them in the sizes table. With
     * root it sums file sizes of known paths. Without root it uses StorageStatsManager on API 26
     * and later, or the reflected getPackageSizeInfoAsUser before that.
     */
    public long[] computeAppSize(final ApplicationInfo applicationInfo) {
        if (lib3c_root.rootReady) {
            final String apkPath = PackageUtils.getApkPath(applicationInfo);
            String oatPath = null;
            String odexPath = null;
            if (apkPath != null) {
                // The last four characters of the APK path (the extension) are swapped for
                // ".odex", so "/x/base.apk" becomes "/x/base.odex".
                odexPath = apkPath.substring(0, apkPath.length() - 4).concat(".odex");
                final int lastIndex = apkPath.lastIndexOf(47);
                if (lastIndex != -1) {
                    // The path is cut at lastIndexOf(47) and "/oat" is appended. If that character
                    // is not found, the APK path itself is measured again in this slot.
                    oatPath = apkPath.substring(0, lastIndex).concat("/oat");
                }
                else {
                    oatPath = apkPath;
                }
            }
            String dexPath = null;
            final String sourcePath = PackageUtils.getApkPath(applicationInfo);
            if (sourcePath != null) {
                dexPath = sourcePath;
            }

            final long[] size = lib3c_root.getPathSizes(new String[] {
                    apkPath,
                    oatPath,
                    odexPath,
                    (dexPath != null) ? (PackageUtils.getDalvikCacheDir() + dexPath.replaceAll("/", "@").substring(1) + "@classes.dex") : null,
                    StoragePaths.getExternalStorageDir(this.context).getPath() + "/Android/obb/" + applicationInfo.packageName,
                    "/data/data/" + applicationInfo.packageName,
                    StoragePaths.getExternalDataPath(this.context) + "/" + applicationInfo.packageName
            });

            // Code size is the sum of entries 0 to 4 and data size is the sum of entries 5 and 6.
            // Both sums are narrowed to int before they are stored.
            final int user = (int)(size[0] + size[1] + size[3] + size[2] + size[4]);
            final int data = (int)(size[6] + size[5]);
            this.saveSize((long)user, (long)data, applicationInfo.packageName);

            return new long[] {
                    user,
                    data
            };
        }

        final PackageManager packageManager = this.context.getPackageManager();
        final String packageName = applicationInfo.packageName;
        final long[] array = new long[2];
        // Without usage-stats permission this branch leaves the array at {0, 0}. Those zeros are
        // still saved and returned below.
        if (Build.VERSION.SDK_INT >= 26) {
            if (PackageUtils.hasUsageStatsPermission(context)) {
                try {
                    final StorageManager storageManager = (StorageManager)this.context.getSystemService("storage");
                    if (storageManager != null) {
                        final List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
                        for (int i = 0; i < storageVolumes.size(); ++i) {
                            final StorageVolume storageVolume = storageVolumes.get(i);
                            UUID uuid;
                            // A volume with no UUID is queried with StorageManager.UUID_DEFAULT. A
                            // UUID that UUID.fromString rejects skips only that volume.
                            if (storageVolume.getUuid() == null) {
                                uuid = StorageManager.UUID_DEFAULT;
                            }
                            else {
                                try {
                                    uuid = UUID.fromString(storageVolume.getUuid());
                                }
                                catch (IllegalArgumentException ex) {
                                    continue;
                                }
                            }
                            final StorageStatsManager storageStatsManager = (StorageStatsManager)this.context.getSystemService("storagestats");
                            final ApplicationInfo appInfo = PackageUtils.getAppInfo(this.context, packageName);
                            if (storageStatsManager != null && appInfo != null) {
                                final StorageStats stats;
                                try {
                                    stats = storageStatsManager.queryStatsForUid(uuid, appInfo.uid);
                                }
                                catch (Exception ex) {
                                    // A failing query for one volume skips that volume and keeps
                                    // the totals from the others.
                                    continue;
                                }
                                // App bytes are counted only on the primary volume, while data and
                                // cache bytes are added from every volume. Each value is divided
                                // to KiB per volume with truncation, so 5,000 bytes adds 4.
                                if (storageVolume.isPrimary()) {
                                    array[0] += stats.getAppBytes() / 1024L;
                                }
                                array[1] += (stats.getDataBytes() + stats.getCacheBytes()) / 1024L;
                                // External cache bytes are added only on API 31 and later.
                                if (AndroidUtils.isSdkAtLeast(31)) {
                                    array[1] += stats.getExternalCacheBytes() / 1024L;
                                }
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    Log.e("3c.apps", "Failed to get package size for " + packageName, ex);
                }
            }

        }
        else {
            try {
                // The hidden method is found by reflection with its exact parameter types. If it
                // is missing, the exception is logged and the sizes stay zero.
                final Method declaredMethod = packageManager.getClass().getDeclaredMethod("getPackageSizeInfoAsUser", String.class, Integer.TYPE, IPackageStatsObserver.class);
                if (packageName != null) {
                    // The callback receives the array and fills it asynchronously. The completed
                    // flag ends the polling below.
                    final PackageStatsCallback packageStatsCallback = new PackageStatsCallback(array);
                    declaredMethod.invoke(packageManager, packageName, 0, packageStatsCallback);
                    // Wait up to 5 seconds for the asynchronous result
                    for (int retries = 50; !packageStatsCallback.completed && retries > 0; --retries) {
                        SystemClock.sleep(100L);
                    }
                }
            }
            catch (Exception ex) {
                Log.e("3c.apps", "Failed to get package size", ex);
            }
        }
        // Whatever the array holds at this point is persisted, including zeros after a timeout or
        // a failure.
        this.saveSize(array[0], array[1], applicationInfo.packageName);
        return new long[] {
                array[0],
                array[1]
        };
    }

   /**
    * Collects every distinct tag across all packages and sorts them with MultiComparator. Null or
    * empty tag strings are skipped. For example, "a,b" and "b,c" yield a, b and c before sorting.
    */
   public String[] getAllTags() {
      this.loadTagCache();
      final ArrayList<String> list = new ArrayList<String>();
      final Iterator<String> iterator = this.tagCache.values().iterator();
      while (iterator.hasNext()) {
         final String tags = iterator.next();
         if (tags == null || tags.length() == 0) {
            continue;
         }
          String[] split;
          int i = 0;
          int length;
          for (split = tags.split(","), length = split.length; i < length; ++i) {
            final String tag = split[i];
            // list.contains is a linear scan, so building the distinct list is quadratic in the
            // number of tags.
            if (!list.contains(tag)) {
                 list.add(tag);
            }
         }
      }
        final String[] array = list.toArray(new String[0]);
        Arrays.sort(array, new MultiComparator(1, this));
        return array;
   }

   /**
    * Returns the packages whose tag list contains tag as a whole, exact element. A package is
    * added at most once because the inner loop breaks on the first match.
    */
   public String[] getPackagesByTag(final String tag) {
      this.loadTagCache();
      final ArrayList<String> list = new ArrayList<String>();
      final Iterator<String> iterator = this.tagCache.keySet().iterator();
      while (iterator.hasNext()) {
          final String packageName = iterator.next();
          final String[] split = ((String)this.tagCache.get(packageName)).split(",");
          for (int length = split.length, i = 0; i < length; ++i) {
              if (tag.equals(split[i])) {
                  list.add(packageName);
                  break;
              }
         }
      }
      return list.toArray(new String[0]);
   }

   /**
    * Decodes the image at path reduced to roughly 128 pixels on its longer side. It returns null
    * when the file is unreadable, an IOException occurs or decoding fails.
    */
   public static BitmapDrawable loadScaledIcon(final androidx.fragment.app.FragmentActivity s, final String path) {
      final FileEntry fileEntry = FileFactory.get(path);
      if (fileEntry.canRead()) {
         try {
             InputStream inputStream = fileEntry.getInputStream();
            final BitmapFactory.Options inOptions = new BitmapFactory.Options();
            // The first pass reads only the dimensions. It consumes the stream, which is why a
            // second stream is opened for the real decode.
            inOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, inOptions);
            inputStream.close();
            final int maxDimension = Math.max(inOptions.outWidth, inOptions.outHeight);
            final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // Example: a 600x400 image gives 600/128 = 4, so the bitmap decodes at about 150x100.
            // Images of 128 pixels or less keep sample size 1. BitmapFactory rounds values that
            // are not powers of two down to one.
            sampleOptions.inSampleSize = Math.max(1, maxDimension / 128);
            inputStream = fileEntry.getInputStream();
            final Bitmap decodeStream = BitmapFactory.decodeStream(inputStream, null, sampleOptions);
            inputStream.close();
            if (decodeStream != null) {
               return new BitmapDrawable(s.getResources(), decodeStream);
            }
         }
         catch (IOException ex) {
         }
      }
      return null;
   }

   /**
    * Returns the icon for package s from this instance's map, loading it via loadIcon with source
    * path s2 on a miss. The load runs outside the lock, so two threads can load the same icon and
    * the later put wins.
    */
   public BitmapDrawable getIconCached(final String s, final String s2) {
      synchronized (this.iconCache) {
          final BitmapDrawable bitmapDrawable = (BitmapDrawable)this.iconCache.get(s);
         if (bitmapDrawable != null) {
            return bitmapDrawable;
         }
      }
       final BitmapDrawable loadIcon = this.loadIcon(s, s2);
      synchronized (this.iconCache) {
         // A null result is also stored. get returns null for it, so the next call tries loading
         // again.
         this.iconCache.put(s, loadIcon);
      }
      return loadIcon;
   }

   /**
    * Unions two comma-separated tag lists, removes duplicates, sorts them in natural String order
    * and joins them with commas. For example, "b,a" and "c,a" give "a,b,c". When one side is null
    * the other is returned as is, without sorting or removing duplicates, and two nulls give "".
    */
   public static String mergeTags(final String input, final String otherInput) {
      if (input == null && otherInput == null) {
         return "";
      }
      if (input == null) {
         return otherInput;
      }
      if (otherInput == null) {
         return input;
      }
       final String[] split = input.split(",");
       final String[] otherSplit = otherInput.split(",");
       final ArrayList<String> list = new ArrayList<String>();
      for (final String tag : otherSplit) {
         if (!list.contains(tag)) {
            list.add(tag);
         }
      }
      for (final String tag : split) {
         if (!list.contains(tag)) {
            list.add(tag);
         }
      }
      Collections.sort(list);
       final StringBuilder sb = new StringBuilder();
      for (final String str : list) {
         if (sb.length() != 0) {
            sb.append(",");
         }
         sb.append(str);
      }
      return sb.toString();
   }

   /**
    * Returns the label for the app from the shared name cache. On a miss it asks PackageUtils for
    * the label and stores it through saveName. A null applicationInfo gives "".
    */
   public String getAppName(final ApplicationInfo applicationInfo) {
      if (applicationInfo == null) {
         return "";
      }
       final String packageName = applicationInfo.packageName;
      synchronized (AppInfoDatabase.cacheLock) {
         this.loadNameCache();
      }
       // The lookup runs after the lock is released. It relies on loadNameCache having made
       // nameCache non-null.
       String appLabel = (String)AppInfoDatabase.nameCache.get(packageName);
      if (appLabel == null) {
         appLabel = PackageUtils.getAppLabel(this.context, applicationInfo);
         this.saveName(applicationInfo.packageName, appLabel);
      }
      return appLabel;
   }

   /**
    * Returns the comma-separated tags of package s, or "" when it has none.
    */
   public String getTagsOf(final String s) {
      this.loadTagCache();
       final String tags = (String) tagCache.get(s);
      if (tags != null) {
         return tags;
      }
      return "";
   }

   /**
    * Returns when package s's tags were last saved, in milliseconds, or 0 when unknown. It needs
    * mode 1 because it casts sourceCache to a map.
    */
   public long getTagsUpdated(final String s) {
      this.loadTagCache();
      final Long updated = ((HashMap<String, Long>) sourceCache).get(s);
      if (updated != null) {
         return updated;
      }
      return 0L;
   }

   /**
    * Returns true when any tag in the comma-separated wanted list is one of package s's tags. For
    * example, tags "work,games" and wanted "music,games" give true. A package with no tags never
    * matches.
    */
   public boolean hasTag(final String s, final String wanted) {
       final String tagsOf = this.getTagsOf(s);
      String[] split;
      if (!tagsOf.isEmpty()) {
         split = tagsOf.split(",");
      }
      else {
         split = new String[0];
      }
      String[] wantedSplit;
      int i = 0;
      int length;
      for (wantedSplit = wanted.split(","), length = wantedSplit.length; i < length; ++i) {
          final String wantedTag = wantedSplit[i];
          for (final String tag : split) {
              if (wantedTag != null && wantedTag.equals(tag)) {
                  return true;
              }
          }
      }
      return false;
   }

   /**
    * Fills the shared name cache from the names table once. After that it does nothing until close
    * or recreateTables sets the cache back to null. The monitor is reentrant, so callers that
    * already hold cacheLock can call it.
    */
   public void loadNameCache() {
      synchronized (AppInfoDatabase.cacheLock) {
         if (AppInfoDatabase.nameCache == null) {
             AppInfoDatabase.nameCache = new HashMap(500);
            try (Cursor cursor = this.getDB().query("names", new String[] { "package", "name" }, null, null, null, null, null)) {
               while (cursor.moveToNext()) {
                  AppInfoDatabase.nameCache.put(cursor.getString(cursor.getColumnIndex("package")), cursor.getString(cursor.getColumnIndex("name")));
               }
               cursor.close();
            }
            catch (Exception ex) {
               Log.e("3c.apps", "Failed to get names from DB", ex);
                // On failure the cache is replaced by an empty map. Because it is non-null, later
                // calls do not query the table again, and names are then fetched one by one
                // through getAppLabel.
                AppInfoDatabase.nameCache = new HashMap(500);
            }
         }
      }
   }

   /**
    * Drops and recreates the backups, names, icons and sizes tables, so all their rows are lost.
    * The tags table is neither dropped nor created here.
    */
   public void recreateTables() {
      this.getDB().execSQL("drop table IF EXISTS backups;");
      this.getDB().execSQL("drop table IF EXISTS names;");
      this.getDB().execSQL("drop table IF EXISTS icons;");
      this.getDB().execSQL("drop table IF EXISTS sizes;");
      this.getDB().execSQL("create table names (package text primary key not null, name text not null);");
      this.getDB().execSQL("create table backups (package text primary key not null, name text not null, version text not null, dest text, code integer, backup_size long, last_mod long, count integer);");
      this.getDB().execSQL("create table icons (package text primary key not null, icon blob not null);");
      this.getDB().execSQL("create table sizes (package text primary key not null, size1 long, size2 long, last_mod long);");
      // Clearing tagCache only forces the next loadTagCache to read the tags table again. The
      // static caches are set to null so they reload from the new empty tables.
      this.tagCache.clear();
      if (AppInfoDatabase.nameCache != null) {
          AppInfoDatabase.nameCache.clear();
          AppInfoDatabase.nameCache = null;
      }
      if (AppInfoDatabase.backupCache != null) {
          AppInfoDatabase.backupCache.clear();
          AppInfoDatabase.backupCache = null;
      }
   }

   /**
    * Returns {size1, size2, last_mod} for package str. It returns null when no row exists or the
    * query fails, and saveSize uses that null to choose between insert and update.
    */
   public long[] getSizeRecord(final String str) {
      try {
          final Cursor query = this.getDB().query("sizes", new String[] {
                 "size1",
                 "size2",
                 "last_mod"
         }, "package = ?", new String[] { str }, null, null, null);
         if (query.moveToNext()) {
            final long[] array = new long[3];
            array[0] = query.getLong(0);
            array[1] = query.getLong(1);
            array[2] = query.getLong(2);
            query.close();
            return array;
         }
         query.close();
      }
      catch (Exception ex) {
         Log.e("3c.apps", "Failed loading package " + str + " sizes", ex);
      }
      return null;
   }

   /**
    * Stores both sizes with the current time in milliseconds as last_mod, updating the existing
    * row or inserting a new one.
    */
   public void saveSize(final long size1, final long size2, final String str) {
       final ContentValues contentValues = new ContentValues();
      contentValues.put("package", str);
      contentValues.put("size1", size1);
      contentValues.put("size2", size2);
      contentValues.put("last_mod", new Date().getTime());
      if (this.getSizeRecord(str) != null) {
         this.getDB().update("sizes", contentValues, "package = ?", new String[] { str });
      }
      else {
         try {
             long insert = this.getDB().insert("sizes", null, contentValues);
            // insert returns -1 instead of throwing when the row cannot be inserted, for example
            // if another caller added the same package first. In that case the row is updated
            // instead.
            if (insert == -1L) {
               this.getDB().update("sizes", contentValues, "package = ?", new String[] { str });
            }
         }
         catch (Exception ex) {
            Log.e("3c.apps", "Failed to save/update package " + str + " size information", ex);
         }
      }
   }

   /**
    * Records a package's name in the shared cache and the names table. A package that is already
    * cached is left unchanged, so this method never overwrites a stored name.
    */
   public void saveName(final String str, final String s) {
      synchronized (AppInfoDatabase.cacheLock) {
         this.loadNameCache();
      }
       if (AppInfoDatabase.nameCache != null) {
         if (AppInfoDatabase.nameCache.containsKey(str)) {
            return;
         }
           // The cache entry is added before the database insert, so a failed insert still leaves
           // the name cached for this process.
           AppInfoDatabase.nameCache.put(str, s);
      }
       final ContentValues contentValues = new ContentValues();
      contentValues.put("package", str);
      contentValues.put("name", s);
      try {
         this.getDB().insert("names", null, contentValues);
      }
      catch (Exception ex) {
         Log.e("3c.apps", "Failed to set name to DB", ex);
      }
   }

   /**
    * Replaces package key's tags in memory and in the tags table. It uses one timestamp for the
    * cached update time and the stored updated column. It needs mode 1 because it casts
    * sourceCache to a map.
    */
   public void saveTags(final String key, final String value) {
      this.loadTagCache();
       final long time = new Date().getTime();
      this.tagCache.put(key, value);
      ((HashMap<String, Long>) sourceCache).put(key, time);
       final ContentValues contentValues = new ContentValues();
      contentValues.put("package", key);
      contentValues.put("tags", value);
      contentValues.put("updated", time);
      try {
         // Deleting first means the insert always writes a fresh row. If the insert then fails,
         // the package has no row while the cache still holds the new tags.
         this.getDB().delete("tags", "package=?", new String[] { key });
         this.getDB().insert("tags", null, contentValues);
      }
      catch (Exception ex) {
         Log.e("3c.apps", Strings.concatFour("Failed to store tags ", value, " for ", key), ex);
      }
   }

   /**
    * Closes the database. In mode 0 it also decrements openCount, and the last mode-0 instance to
    * close clears and drops the shared name and backup caches.
    */
   @Override
   public void close() {
      switch (this.mode) {
         case 0:
            super.close();
            synchronized (AppInfoDatabase.cacheLock) {
               // The check for a count above zero keeps extra close calls from driving the count
               // negative.
               if (AppInfoDatabase.openCount > 0 && --AppInfoDatabase.openCount == 0) {
                  if (AppInfoDatabase.nameCache != null) {
                      AppInfoDatabase.nameCache.clear();
                      AppInfoDatabase.nameCache = null;
                  }
                  if (AppInfoDatabase.backupCache != null) {
                      AppInfoDatabase.backupCache.clear();
                      AppInfoDatabase.backupCache = null;
                  }
               }
            }
            return;
         default:
            super.close();
      }
   }

   /**
    * Loads every row of the tags table into tagCache and each row's updated time into sourceCache,
    * but only while tagCache is empty. Failures are logged and leave whatever rows were read
    * before the error.
    */
   public void loadTagCache() {
      if (this.tagCache.size() == 0) {
         Cursor cursor = null;
         try {
            cursor = this.getDB().query("tags", new String[] { "package", "tags", "updated" }, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
               do {
                  final String packageName = cursor.getString(cursor.getColumnIndex("package"));
                  final String tags = cursor.getString(cursor.getColumnIndex("tags"));
                  final Long value = cursor.getLong(cursor.getColumnIndex("updated"));
                  ((HashMap<String, Long>) sourceCache).put(packageName, value);
                  this.tagCache.put(packageName, tags);
               } while (cursor.moveToNext());
            }
         }
         catch (Exception ex) {
            Log.e("3c.apps", "Failed to load tags", ex);
         }
         finally {
            if (cursor != null) {
               cursor.close();
            }
         }
      }
   }

   /**
    * Stores the drawable's bitmap, scaled to 128x128, as a PNG blob in the icons table. replace
    * overwrites any earlier icon for the package.
    */
   public void saveIcon(final BitmapDrawable bitmapDrawable, final String str) {
      try {
          Bitmap bitmap;
         if (bitmapDrawable != null) {
            bitmap = bitmapDrawable.getBitmap();
         }
         else {
            bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            bitmapDrawable.setBounds(0, 0, 128, 128);
            bitmapDrawable.draw(canvas);
         }
         if (bitmap != null) {
             final Bitmap resizeBitmap = PackageUtils.resizeBitmap(bitmap, 128, 128);
             final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("package", str);
            contentValues.put("icon", byteArray);
            this.getDB().replace("icons", null, contentValues);
            // Only the resized copy is recycled, and only when resizeBitmap returned a new object,
            // so the bitmap owned by the caller's drawable stays usable.
            if (resizeBitmap != bitmap) {
               resizeBitmap.recycle();
            }
            if (bitmapDrawable == null) {
               bitmap.recycle();
            }
         }
      }
      catch (Exception ex) {
         Log.e("3c.apps", "Failed to set icon to DB for " + str, ex);
      }
   }

   /**
    * Renders the app's icon as a 128x128 BitmapDrawable, stores it through saveIcon and returns
    * it. It returns null on any Throwable, including out-of-memory errors.
    */
   public BitmapDrawable createIcon(final ApplicationInfo applicationInfo) {
       final Context context = this.context;
      try {
          Drawable drawable = context.getPackageManager().getApplicationIcon(applicationInfo);
         // For a state list, the drawable for the current state is used.
         if (drawable instanceof StateListDrawable) {
            drawable = ((StateListDrawable)drawable).getCurrent();
         }
          final BitmapDrawable resultDrawable;
         if (drawable instanceof BitmapDrawable) {
             final BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
             resultDrawable = new BitmapDrawable(PackageUtils.resizeBitmap(bitmapDrawable.getBitmap(), 128, 128));
         }
         else {
             // Drawables that are not bitmaps are drawn onto a fresh 128x128 ARGB canvas to turn
             // them into a bitmap.
             final Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
             final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, 128, 128);
            drawable.draw(canvas);
            resultDrawable = new BitmapDrawable(context.getResources(), bitmap);
         }
         this.saveIcon(resultDrawable, applicationInfo.packageName);
         return resultDrawable;
      }
      catch (Throwable t) {
         Log.e("3c.apps", "Failed to create drawable from APK " + applicationInfo.packageName + " in DB", t);
         // The collection is requested after a failure because the failure may have been an
         // out-of-memory error while handling bitmaps.
         System.gc();
         return null;
      }
   }

   /**
    * Finds an icon in order: the icons table first, then the installed package, then the APK at
    * sourceDir. Any icon built from the last two is also stored by createIcon. It returns null if
    * all of them fail.
    */
   public BitmapDrawable loadIcon(final String packageName, final String sourceDir) {
       final Context context = this.context;
      try {
          final BitmapDrawable icon = this.getIconFromDb(packageName);
         if (icon == null) {
            ApplicationInfo applicationInfo = PackageUtils.getAppInfo(context, packageName);
            if (applicationInfo == null && sourceDir != null) {
               // Files under /mnt/asec/ are made world-readable through root first, so the package
               // manager can open the archive.
               if (sourceDir.startsWith("/mnt/asec/")) {
                  lib3c_root.chmod(true, false, "666", sourceDir);
               }
               if (FileFactory.get(sourceDir).exists()) {
                   final PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(sourceDir, 0);
                  if (packageArchiveInfo != null) {
                      final ApplicationInfo archiveInfo = packageArchiveInfo.applicationInfo;
                     if (archiveInfo != null) {
                        // The archive's ApplicationInfo gets its source paths set to the file, so
                        // getApplicationIcon in createIcon loads resources from that APK.
                        archiveInfo.sourceDir = sourceDir;
                        archiveInfo.publicSourceDir = sourceDir;
                        applicationInfo = archiveInfo;
                     }
                     else {
                        Log.e("3c.apps", "No package info from archive " + sourceDir);
                     }
                  }
                  else {
                     Log.e("3c.apps", "No package info from archive " + sourceDir);
                  }
               }
            }
            if (applicationInfo != null) {
               return this.createIcon(applicationInfo);
            }
         }
         return icon;
      }
      catch (Exception ex) {
         Log.e("3c.apps", "Failed to retrieve icon", ex);
         return null;
      }
   }

   /**
    * Decodes the stored PNG blob for package str. It returns null when there is no row or when
    * reading fails.
    */
   public BitmapDrawable getIconFromDb(final String str) {
      try (Cursor query = this.getDB().query("icons", new String[] { "icon" }, "package = ?", new String[] { str }, null, null, null)) {
         if (query.moveToFirst()) {
             final byte[] blob = query.getBlob(query.getColumnIndex("icon"));
             return new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeByteArray(blob, 0, blob.length));
         }
      } catch (Exception ex) {
         Log.e("3c.apps", "Failed loading package drawable " + str, ex);
      }
      return null;
   }

   /**
    * The APK path is passed as the fallback source for apps whose package info cannot be found.
    */
   public BitmapDrawable getIconFor(final ApplicationInfo applicationInfo) {
      return this.getIconCached(applicationInfo.packageName, PackageUtils.getApkPath(applicationInfo));
   }

   /**
    * Looks up package s's backup folder in the BackupCatalog and reads its three stored paths. It
    * returns three empty strings when there is no backup, and it needs an instance whose mode did
    * not make sourceCache a map.
    */
   public String[] getSourcePaths(final String s) {
       final FileEntry backupFolder = ((BackupCatalog) this.sourceCache).findBackup(s);
      if (backupFolder == null) {
         return new String[] { "", "", "" };
      }
      return BackupCatalog.readBackupInfo(backupFolder.getPath());
   }

   /**
    * Returns the backup record for package s, loading the whole backups table into the shared
    * cache on first use.
    */
   public BackupInfo getBackupInfo(final String s) {
      synchronized (AppInfoDatabase.cacheLock) {
         if (AppInfoDatabase.backupCache == null) {
             // The cache is assigned before the database is checked or read. If getDB is null or
             // the query fails, the cache stays empty or partly filled, and later calls return
             // from it without reading the table again until close or recreateTables resets it.
             AppInfoDatabase.backupCache = new HashMap(500);

             if (this.getDB() == null) {
                 return null;
            }
            try {
                final Cursor query = this.getDB().query("backups", new String[] {
                       "package",
                       "name",
                       "dest",
                       "version",
                       "code",
                       "backup_size",
                       "count",
                       "last_mod"
               }, null, null, null, null, null);
               while (query.moveToNext()) {
                   final BackupInfo backupInfo = new BackupInfo();
                   // The getter indices follow the projection order above: 0 package, 1 name, 2
                   // dest, 3 version, 4 code, 5 backup_size, 6 count, 7 last_mod.
                   final String packageName = query.getString(0);
                  backupInfo.label = query.getString(1);
                  backupInfo.dest = query.getString(2);
                  backupInfo.versionName = query.getString(3);
                  backupInfo.versionCode = query.getInt(4);
                  backupInfo.backupSize = query.getLong(5);
                  backupInfo.count = query.getInt(6);
                  backupInfo.lastMod = query.getLong(7);
                   AppInfoDatabase.backupCache.put(packageName, backupInfo);
               }
               query.close();
            }
            catch (Exception ex) {
               Log.e("3c.apps", "Failed loading package backup " + s, ex);
                return null;
            }
         }
         return (BackupInfo) AppInfoDatabase.backupCache.get(s);
      }
   }

   /**
    * Writes the record to the backups table, updating the row when getBackupInfo already knows the
    * package and inserting it otherwise. It then points the shared cache at the same BackupInfo
    * object.
    */
   public void saveBackupInfo(final BackupInfo backupInfo, final String str) {
       final BackupInfo existing = this.getBackupInfo(str);
       final ContentValues contentValues = new ContentValues();
      contentValues.put("package", str);
      contentValues.put("name", backupInfo.label);
      contentValues.put("dest", backupInfo.dest);
      contentValues.put("version", backupInfo.versionName);
      contentValues.put("code", backupInfo.versionCode);
      contentValues.put("backup_size", backupInfo.backupSize);
      contentValues.put("count", backupInfo.count);
      if (existing != null) {
         // The cache is updated only after the DB call returns without throwing.
         contentValues.put("last_mod", backupInfo.lastMod);
         try {
            this.getDB().update("backups", contentValues, "package = ?", new String[] { str });
            synchronized (AppInfoDatabase.cacheLock) {
                AppInfoDatabase.backupCache.put(str, backupInfo);
            }
         }
         catch (Exception ex) {
            Log.e("3c.apps", "Failed to update backup information", ex);
         }
      }
      else {
         contentValues.put("last_mod", backupInfo.lastMod);
         try {
            this.getDB().insert("backups", null, contentValues);
            synchronized (AppInfoDatabase.cacheLock) {
                AppInfoDatabase.backupCache.put(str, backupInfo);
            }
         }
         catch (Exception ex) {
            Log.e("3c.apps", "Failed to save backup information", ex);
         }
      }
   }

   /**
    * Removes the stored row when the package is known, and always removes the cache entry, so a
    * later getBackupInfo for it returns null.
    */
   public void deleteBackup(final String str) {
      if (this.getBackupInfo(str) != null) {
         try {
            this.getDB().delete("backups", "package = ?", new String[] { str });
         } catch (Exception ex) {
            Log.e("3c.apps", "Failed to delete backup", ex);
         }
      }

      synchronized (cacheLock) {
          AppInfoDatabase.backupCache.remove(str);
      }
   }

   /**
    * Returns an up-to-date backup record for the app, or null for a null argument. A stored record
    * is returned unchanged unless a backup folder is newer. Otherwise the backups are listed
    * again, the version, count and size are refreshed, dest is set, and the result is saved.
    */
   public BackupInfo updateBackupInfo(final ApplicationInfo applicationInfo) {
       final BackupCatalog backupCatalog = (BackupCatalog)this.sourceCache;
      if (applicationInfo == null) {
         return null;
      }
       BackupInfo backupInfo = this.getBackupInfo(applicationInfo.packageName);
       final Context context = this.context;
      if (backupInfo == null) {
         backupInfo = new BackupInfo();
         backupInfo.label = PackageUtils.getAppLabel(context, applicationInfo);
      }
      else {
          final long lastMod = backupInfo.lastMod;
          final String packageName = applicationInfo.packageName;
          final String[] backupFolders = Prefs.getBackupFolders();
          int i = 0;
          long latest = 0L;
          while (i < backupFolders.length) {
              final FileEntry fileEntry = FileUtils.getChild(backupFolders[i], packageName);
              long max;
              // A folder that exists but cannot be read is retried through DocumentUtils'
              // accessible path. Missing folders leave latest unchanged.
              if (!fileEntry.exists() || fileEntry.canRead()) {
                  max = latest;
                  if (fileEntry.canRead()) {
                      max = latest;
                     if (latest < fileEntry.lastModified()) {
                        max = fileEntry.lastModified();
                     }
                  }
              }
               else {
                   // Existing but unreadable folder: retry through its resolved path
                   final FileEntry resolved = FileFactory.get(DocumentUtils.getAccessiblePath(lib3c_root.getAppContext(), fileEntry.getPath()));
                  max = latest;
                  if (resolved.canRead()) {
                     max = latest;
                     if (latest < resolved.lastModified()) {
                        max = resolved.lastModified();
                     }
                  }
               }
              ++i;
              latest = max;
          }
         // Returns the stored record unchanged when no package backup folder was modified after
         // its last_mod. Otherwise the backups are rescanned below.
         if (lastMod >= latest) {
            return backupInfo;
         }
      }
       // Only the first listed backup supplies the version. The count covers every entry the
       // catalog returns.
       final FileEntry[] backups = backupCatalog.listBackups(applicationInfo.packageName, false);
      if (backups != null) {
         backupInfo.count = backups.length;
         if (backups.length > 0) {
             final FileEntry firstBackup = backups[0];
            if (firstBackup != null) {
                final String apkPath = Strings.appendAndBuild(new StringBuilder().append(firstBackup.getPath()).append("/"), applicationInfo.packageName, ".apk");
                // Backup folder names hold the version code and version name separated by '_'
                final String[] parts = AndroidUtils.splitOnce(firstBackup.getName(), '_');
               // With two parts, underscores left in the second part become spaces in versionName.
               // A first part that is not a number leaves versionCode at 0.
               if (parts.length == 2) {
                  backupInfo.versionName = parts[1].replace("_", " ");

                  int code = 0;
                  try {
                     code = Integer.parseInt(parts[0]);
                  } catch (NumberFormatException ex) { }

                  backupInfo.versionCode = code;
               }
               else {
                  // When the folder name does not split into two parts, the version is read from
                  // the APK stored inside that folder.
                  try {
                     if (FileFactory.get(apkPath).exists()) {
                        final PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
                        if (packageArchiveInfo != null) {
                            backupInfo.versionName = packageArchiveInfo.versionName;
                            backupInfo.versionCode = packageArchiveInfo.versionCode;
                        }
                        else {
                           Log.e("3c.apps", "No package info from archive " + apkPath);
                        }
                     }
                  }
                  catch (Exception ex) {
                     Log.e("3c.apps", "Failed to retrieve archive info from " + apkPath, ex);
                  }
               }
            }
            // The backup size is filled by the catalog only when at least one backup exists. An
            // empty array keeps the previous size and does not delete the row.
            backupCatalog.measureUsage(backupInfo, applicationInfo.packageName);
         }
      }
      else {
          // deleteBackup removes the row and the cache entry. getBackupInfo then returns null, so
          // saveBackupInfo below inserts a fresh row with count 0.
          backupInfo.count = 0;
          backupInfo.backupSize = 0L;
          this.deleteBackup(applicationInfo.packageName);
      }
      // check if it's system app
      if ((applicationInfo.flags & 1) == 1) {
         // Apps with the system flag get a dest under /system/app named after their source file.
         // Other apps use their APK path.
         backupInfo.dest = "/system/app/" + new File(applicationInfo.sourceDir).getName();
      }
      else {
         backupInfo.dest = PackageUtils.getApkPath(applicationInfo);
      }
      this.saveBackupInfo(backupInfo, applicationInfo.packageName);
      return backupInfo;
   }
}
