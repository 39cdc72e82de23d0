/*
 * Static helpers for managing installed apps. They read ApplicationInfo flags and paths, build
 * dalvik-cache file paths, check and change component enabled state, find the foreground package
 * from usage events, open files, folders, app details and store pages through intents, and turn
 * long decimal digit runs into a BigInteger. Enabling, disabling and resetting build
 * package-manager commands from PmCommand.prefix and pass them to lib3c_root.runCommand.
 * isComponentDisabled reads the resulting state back from PackageManager. getForegroundPackage
 * needs hasUsageStatsPermission to pass, otherwise it returns null.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.math.BigInteger;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import ccc71.am.R;

import lib3c.lib3c_root;

/**
 * Has only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class AppUtils
{
    public static final String dexDirName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "vdex" : "";
    public static final String dexSuffix = StringConcat.concat("@classes.", dexDirName);

    public static boolean isHiddenApp(ApplicationInfo appInfo)
      {
        // A null info counts as hidden, as does any info whose FLAG_INSTALLED bit is clear.
        if (appInfo == null)
          {
            return true;
          }
        return (appInfo.flags & ApplicationInfo.FLAG_INSTALLED) == 0;
      }

    public static void resetComponentState(final String packageName, final String components)
      {
        // N and later pass the default-state action to setComponentState; older releases pass
        // enable instead.
        setComponentState(packageName, components, AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.N) ? "default-state" : "enable");
      }

    public static void disableComponents(final String packageName, final String components)
      {
        // With no component list the whole package gets disable-user; with a list, each component
        // gets disable.
        String com = components == null ? "disable-user" : "disable";
        final StringBuilder cmd = new StringBuilder();
        String pm = PmCommand.prefix;

        if (components != null)
          {
            // components is a space-separated list of class names, and each name becomes its own
            // command with a flattened package/class name, e.g. com.x and .Svc give com.x/.Svc.
            String[] splits = components.split(" ");

            for (String c : splits)
              {
                lib3c_root.runCommand(pm + com + ' ' + new ComponentName(packageName, c).flattenToString(), true);
              }
          }
        else
          {
            StringConcat.append(cmd, pm, com, " ", packageName);
            cmd.append('\n');

            lib3c_root.runCommand(cmd.toString(), true);
          }
      }

    public static ApplicationInfo getAppInfo(final Context context, final String packageName)
      {
        try
          {
            // Flags 0 asks for no extra data; an unknown package gives null instead of an
            // exception.
            return context.getPackageManager().getApplicationInfo(packageName, 0);
          }
        catch (PackageManager.NameNotFoundException e)
          {
            return null;
          }
      }

    public static String getAppLabel(final Context context, final ApplicationInfo appInfo)
      {
        try
          {
            // A label like "Notes (com.x.notes)" comes back as "Notes"; a label holding the
            // package name without that exact " (name)" form is returned unchanged.
            String label = context.getPackageManager().getApplicationLabel(appInfo).toString();
            // strip the package name if the label includes it
            if (label.contains(appInfo.packageName))
              return label.replace(" (" + appInfo.packageName  + ")", "");
            return label;
          }
        catch (Exception e)
          {
            // If the lookup throws, the fallbacks in order are appInfo.name, then packageName,
            // then null when appInfo itself is null.
            if (appInfo != null && appInfo.name != null)
              return appInfo.name;
            if (appInfo != null)
              return appInfo.packageName;
            return null;
          }
      }

    public static String getApkPath(final ApplicationInfo appInfo)
      {
        if (appInfo == null)
          {
            return null;
          }

        // publicSourceDir wins over sourceDir; a path ending in .zip is swapped for an APK path
        // when one can be found.
        String path = appInfo.publicSourceDir != null ? appInfo.publicSourceDir : appInfo.sourceDir;
        if (path != null && path.endsWith(".zip"))
          {
            if (appInfo.sourceDir != null && appInfo.sourceDir.endsWith(".apk"))
              {
                // just use this
                return appInfo.sourceDir;
              }

            // try to get alternate name
            String apk = path.replace("res.zip", "pkg.apk").replace(".zip", ".apk");

            // alternate file really exist ?
            if (FileFactory.get(apk).exists())
              {
                return apk;
              }
          }

        // With no APK alternative, the original path is returned as is, .zip or not.
        return path;
      }

    public static boolean isAutoRevokeEnabled(final int uid)
      {
        ArrayList<String> lines = lib3c_root.runCommand("appops get " + uid + " AUTO_REVOKE_PERMISSIONS_IF_UNUSED", true);
        // Only a first output line containing ignore counts as disabled, so no output or any other
        // mode reads as enabled.
        return lines == null || lines.isEmpty() || !lines.get(0).contains("ignore");
      }

    public static String getOdexPath(final String appPackageName)
      {
        String dir = getDalvikCacheDir();
        return dir + appPackageName.replaceAll("/", "@").substring(1) + dexSuffix;
      }

    public static String getDexPath(final String appPackageName)
      {
        String dir = getDalvikCacheDir();
        return dir + appPackageName.replaceAll("/", "@").substring(1) + "@classes.dex";
      }

    public static String getDalvikCacheDir()
      {
        // Ends with a slash so cache file names can be appended directly.
        return "/data/dalvik-cache/" + AndroidUtils.getInstructionSet() + "/";
      }
    public static String getSecondaryDalvikCacheDir()
    {
      // Same layout as getDalvikCacheDir, but for AndroidUtils' secondary instruction set.
      return "/data/dalvik-cache/" + AndroidUtils.getSecondaryInstructionSet() + "/";
    }

    public static Bitmap resizeBitmap(final Bitmap bmp, final int height, final int width)
      {
        // Note the parameter order is height then width, while createBitmap takes width first.
        Bitmap output = Bitmap.createBitmap( width, height,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // A null source rect draws the whole bitmap stretched to fill the output, so the aspect
        // ratio is not kept.
        canvas.drawBitmap(bmp, null,  new Rect(0, 0, width, height), paint);
        return output;
      }

    public static String mapAbi(String abi)
      {
        // "mips64" comes back as "mips" and "mips" as itself; any other non-empty name falls
        // through to "armeabi"; a null abi throws.
        if (abi.equals(""))
          return "armeabi-v7a";
        else if (abi.equals(""))
          return "";
        else if (abi.equals("mips64"))
          return "mips";
        else if (abi.equals("") || abi.equals("mips"))
          return abi;
        else
          return "armeabi";
      }

    public static String getForegroundPackage(final Context context)
      {
        String[] items = null;
        if (hasUsageStatsPermission(context))
          {
            final ArrayList<String> stack = new ArrayList<>();
            UsageStatsManager usageStatsManager = (UsageStatsManager)
              context.getSystemService(Context.USAGE_STATS_SERVICE);

            // Replays the usage events of the last 60 seconds (1000 * 60 ms) to rebuild a
            // most-recent-first stack of packages.
            long time = (new Date()).getTime();
            UsageEvents.Event ue = new UsageEvents.Event();
            UsageEvents usageEvents = usageStatsManager.queryEvents(time - 1000 * 60, time);
            while (usageEvents.hasNextEvent())
              {
                usageEvents.getNextEvent(ue);
                int eventType = ue.getEventType();
                if (eventType == UsageEvents.Event.ACTIVITY_RESUMED || eventType == UsageEvents.Event.MOVE_TO_FOREGROUND)
                  {
                    // Each resumed or foregrounded package goes to index 0, so the newest one ends
                    // at the front.
                    stack.add(0, ue.getPackageName());
                  }
                else if (eventType == UsageEvents.Event.ACTIVITY_PAUSED || eventType == UsageEvents.Event.MOVE_TO_BACKGROUND)
                  {
                    // remove(Object) drops only the first, most recent copy, so a package resumed
                    // twice and paused once stays on the stack.
                    stack.remove(ue.getPackageName());
                  }
                else if (eventType == UsageEvents.Event.ACTIVITY_STOPPED)
                  {
                    stack.remove(ue.getPackageName());
                  }
              }

            // Remove bottom entries
            while (stack.size() > 1)
              {
                // Keeps only the most recently resumed package.
                stack.remove(1);
              }

            items = stack.toArray(new String[0]);
          }

        // After the trimming above the stack has at most one entry, so this is null when
        // permission is missing or no package is left.
        if (items == null || items.length != 1)
          {
            return null; // ambiguous
          }

        int pos = items[0].indexOf(':');

        // Text from the first colon on is dropped, e.g. "com.x:remote" gives "com.x".
        return pos != -1 ? items[0].substring(0, pos) : items[0];
      }

    public static boolean isComponentDisabled(Context context, final String packageName, final String components)
      {
        boolean res = true;
        try
          {
            if (components != null)
              {
                String[] splits = components.split(" ");
                res = true;
                // The result is true only if every listed component is disabled or disabled-user;
                // any one in its default or enabled state makes it false.
                for (String c : splits)
                  {
                    int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(packageName, c));
                    if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)
                      {
                        res = false;
                      }
                  }
              }
            else
              {
                // With no component list, the whole app's enabled setting decides.
                int state = context.getPackageManager().getApplicationEnabledSetting(packageName);
                res = (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER);
              }
          }
        catch (Exception e)
          {
            // Any lookup failure, such as an unknown package, reports not disabled.
            res = false;
          }

        return res;
      }

    public static boolean hasMultipleProfiles(final Context context)
      {
        CacheAccessChecker car = new CacheAccessChecker(context);
        // Both conditions are needed: the CacheAccessChecker must be available and must report
        // more than one profile.
        return car.available && car.getProfiles().length > 1;
      }

    public static boolean isSystemPath(final ApplicationInfo appInfo)
      {
        String apk = AppUtils.getApkPath(appInfo);
        // A null ApplicationInfo, or one with no APK path, gives false.
        return apk != null && apk.startsWith("");
      }


    public static boolean isVendorApp(final ApplicationInfo appInfo)
      {
        boolean isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
        boolean updatedSystem = (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        if (!isSystem)
          {
            // A non-system app counts as vendor only when its sourceDir is under /vendor/app/.
            return appInfo.sourceDir != null && appInfo.sourceDir.startsWith("/vendor/app/");
          }
        if (!updatedSystem && appInfo.sourceDir != null && (appInfo.sourceDir.startsWith("/data") || appInfo.sourceDir.startsWith("")))
          {
            return appInfo.sourceDir != null && appInfo.sourceDir.startsWith("/vendor/app/");
          }
        // A system app that is also flagged as updated always reaches this line and counts as
        // vendor.
        return true;
      }

    public static boolean isPersistentApp(final ApplicationInfo appInfo)
      {
        // A null info is not persistent.
        return appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_PERSISTENT) == ApplicationInfo.FLAG_PERSISTENT;
      }

    public static boolean hasUsageStatsPermission(Context context)
      {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode;
        if (appOps == null)
          {
            // Without an AppOpsManager, the check is treated as granted.
            mode = AppOpsManager.MODE_ALLOWED;
          }
        else
          {
            mode = appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.getPackageName());
          }
        // Only MODE_ALLOWED passes; MODE_DEFAULT and every other mode count as not granted.
        return (mode == AppOpsManager.MODE_ALLOWED);
      }

    public static void setComponentState(final String packageName, final String components, final String action)
      {
        StringBuilder cmd = new StringBuilder();
        String pm = PmCommand.prefix;
        final String com = action + ' ';

        // Each space-separated component gets its own command; a null list applies the action to
        // the whole package.
        if (components != null)
          {
            lib3c_root.runCommand(cmd.toString(), true);
            String[] splits = components.split(" ");
            for (String c : splits)
              {
                lib3c_root.runCommand(pm + com + ' ' + new ComponentName(packageName, c).flattenToString(), true);
              }
          }
        else
          {
            lib3c_root.runCommand(StringConcat.appendToString(cmd, pm, com, packageName, "\n"), true);
          }
      }

    public static void enableComponents(final String packageName, final String components)
      {
        setComponentState(packageName, components, "enable");
      }
  
    /** Base64 text of data, on one line. */
    public static String encode(byte[] data)
      {
        return Base64.encodeToString(data, Base64.NO_WRAP);
      }

    /** The bytes of Base64 text made by encode. */
    public static byte[] decode(String text)
      {
        return Base64.decode(text, Base64.NO_WRAP);
      }

    public static boolean isUserApp(final ApplicationInfo appInfo)
      {
        // Updated system apps keep FLAG_SYSTEM, so they are not user apps here; a null info
        // throws.
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
      }

    /**
     * Opens the file with an app for its type. The listener is a BooleanCallback
     * told whether it opened, or a Runnable run when it did not; it may be null.
     */
    public static void openFile(final Activity activity, final FileEntry file, final Object listener)
      {
        boolean opened = false;
        try
          {
            // The provider authority is the package name plus ".files"; absolute local paths are
            // mapped through FileProvider.
            String authority = activity.getPackageName() + ".files";
            String path = file.getPath();
            Uri uri;
            if (path.startsWith("/"))
              {
                uri = FileProvider.getUriForFile(activity, authority, new File(path));
              }
            else
              {
                // Remote files are served by the file provider under a token it hands out
                String token = activity.getContentResolver().call(Uri.parse("content://" + authority), "register_remote", path, null).getString("token");
                uri = Uri.parse("content://" + authority + "/remote/" + token);
              }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, file.getMimeType());
            // Grants the chosen viewer read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            opened = true;
          }
        catch (Exception e)
          {
            // Any failure, such as no app for the MIME type or a provider error, is logged and
            // leaves opened false.
            Log.w("3c.app.am", "Cannot open " + file.getPath(), e);
          }
        // The listener is handled after the try block, so it hears about failures too.
        if (listener instanceof BooleanCallback)
          {
            ((BooleanCallback) listener).onResult(opened);
          }
        else if (!opened && listener instanceof Runnable)
          {
            ((Runnable) listener).run();
          }
      }

    /** Tells the user the feature needs the pro version; the feature stays off. */
    public static void showProRequired(final Activity activity)
      {
        new AlertDialog.Builder(activity).setMessage(R.string.text_pro_required).setPositiveButton(android.R.string.ok, null).show();
      }

    /**
     * Opens the folder in a file manager. The listener, when given, is told whether one opened it.
     */
    public static void openExplorer(final Activity activity, final FileEntry folder, final BooleanCallback listener)
      {
        boolean opened = false;
        try
          {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // With no app that handles this folder type, startActivity throws and the failure is
            // logged below.
            intent.setDataAndType(folder.getUri(), "resource/folder");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            opened = true;
          }
        catch (Exception e)
          {
            Log.w("3c.app.am", "Cannot open folder " + folder.getPath(), e);
          }
        if (listener != null)
          {
            listener.onResult(opened);
          }
      }

    /**
     * Shows the app in the task manager's app viewer, on its permissions when perms is set. The
     * listener, when given, is told whether the viewer opened.
     */
    public static void openDetails(final Activity activity, final String packageName, final boolean perms, final BooleanCallback listener)
      {
        boolean opened = false;
        Intent intent = new Intent();
        try
          {
            // Uses the viewer class in this app when its class loader finds it; otherwise it
            // targets the same class name in LicenseConstants.taskManagerPackage.
            intent.setClass(activity, Class.forName("lib3c.app.task_manager.activities.task_viewer"));
          }
        catch (ClassNotFoundException e)
          {
            intent.setClassName(LicenseConstants.taskManagerPackage, "lib3c.app.task_manager.activities.task_viewer");
          }
        // The extras carry the package name and the perms flag to the viewer.
        intent.putExtra("ccc71.at.packagename", packageName);
        intent.putExtra("lib3c.perms", perms);
        try
          {
            activity.startActivity(intent);
            opened = true;
          }
        catch (Exception e)
          {
            Log.w("3c.app.am", "Cannot open details of " + packageName, e);
          }
        if (listener != null)
          {
            listener.onResult(opened);
          }
      }

    /** Opens the app's store page. */
    public static void openMarket(final Activity activity, final String packageName)
      {
        // The store URL string gets the package name appended directly.
        ViewUtils.openHelpUrl(activity, activity.getString(R.string.text_store_url) + packageName);
      }

    /**
     * The decimal digits text[from, to) as a BigInteger. Runs over 400 digits are split in two
     * (the upper part a multiple of 16 digits long), the high half scaled by the power of ten
     * the cache holds for the upper part's length; shorter runs are read 8 digits at a time.
     * A non-digit throws NumberFormatException.
     */
    public static BigInteger buildBigInteger(final CharSequence text, final int from, final int to, final TreeMap powersOfTen)
      {
        if (to - from > 400)
          {
            // Worked example for from 0, to 1000: the midpoint is 500, and the 500 digits above it
            // round up to a multiple of 16, giving 512, so split is 488. The trailing 512 digits
            // form the low part, and high is scaled by the powersOfTen entry keyed 512. The map
            // must hold a key for every such length.
            int split = to - (to - (from + to >>> 1) + 15 >> 4 << 4);
            BigInteger high = buildBigInteger(text, from, split, powersOfTen);
            BigInteger low = buildBigInteger(text, split, to, powersOfTen);
            return low.add(BigMath.multiply(high, (BigInteger) powersOfTen.get(to - split)));
          }
        // The leading (length mod 8) digits are read first, then 8-digit chunks; 19 digits give a
        // 3-digit head and two chunks, combined as (head * 10^8 + c1) * 10^8 + c2.
        int end = from + (to - from & 7);
        int first = AssetCopier.parseDigits(text, from, end);
        boolean valid = first >= 0;
        BigInteger value = BigInteger.valueOf(first);
        BigInteger chunkFactor = BigInteger.valueOf(100000000L);
        for (int index = end; index < to; index += 8)
          {
            int chunk = AssetCopier.parseEightDigits(index, text);
            // A negative result from either parser marks the run invalid; the exception waits
            // until every chunk has been read.
            valid &= chunk >= 0;
            value = value.multiply(chunkFactor).add(BigInteger.valueOf(chunk));
          }
        if (!valid)
          {
            throw new NumberFormatException("illegal syntax");
          }
        return value;
      }
}
