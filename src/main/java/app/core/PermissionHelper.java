package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dalvik.system.DexFile;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib3c.lib3c_root;

/**
 * Runtime permissions and storage access of the app, plus the arithmetic of the field of
 * curve25519 (p = 2^255 - 19) on ten limbs of alternately 26 and 25 bits.
 */
public class PermissionHelper {
    public static final int REQUEST_ACCESS = 10001;

    /** Gives an installed apk back the mode the system reads it with (644), as root. */
    public static void fixPermissions(String apk) {
        lib3c_root.rootChmod(true, false, "644", apk);
    }

    public static void showMessage(Activity activity, int messageId, boolean showWarnings) {
        if (showWarnings && !lib3c_root.rootReady) {
            Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
        }
    }

    /** Checks in the background that the folder (null: the primary storage) can be written; if not, asks for access. */
    public static void checkAccess(Activity activity, int messageId, String path) {
        new StorageAccessTask(activity, messageId, path).executeUI();
    }

    /** Asks, through the system folder picker, for access to that folder (answer in handleActivityResult). */
    public static void requestAccess(Activity activity, int messageId, String path) {
        Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        String primary = "/storage/emulated/0/";
        if (path != null && path.startsWith(primary)) {
            String doc = "primary:" + path.substring(primary.length());
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", doc));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_ACCESS);
        } catch (Exception e) {
            Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
        }
    }

    public static void requestFolderAccess(Activity activity, int messageId, String path) {
        requestAccess(activity, messageId, path);
    }

    /** Keeps the access granted to the picked folder; a tree for a new favourite goes to its editor. */
    public static void handleActivityResult(Context context, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // a tree picked from the favourites' new row opens the favourite editor on it
            DocumentTreeRequest request = DocumentTreeHelper.pendingRequest;
            DocumentTreeHelper.pendingRequest = null;
            FavsManager manager = request != null ? request.managerRef.get() : null;
            if (manager != null) {
                FavsManager.showEditDialog(manager.activity, uri.getLastPathSegment(), uri.toString(), new NewFavCallback(manager, 1));
            }
        }
    }

    public static boolean checkPermissions(Activity activity, String[] permissions, int messageId, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int messageId, int requestCode) {
        if (messageId != 0) {
            Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Runs the handler when every permission asked for was granted. */
    public static void handlePermissionsResult(int[] grantResults, Object handler) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (grantResults.length != 0 && handler instanceof Runnable) {
            ((Runnable) handler).run();
        }
    }

    /** Packages of the installed apps that hold code, the ones that can be compiled ahead. */
    public static String[] getBoostablePackages() {
        PackageManager pm = lib3c_root.getAppContext().getPackageManager();
        ArrayList<String> packages = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_HAS_CODE) != 0) {
                packages.add(info.packageName);
            }
        }
        return packages.toArray(new String[0]);
    }

    /** Compiles the app's code fully ahead of time, so it starts and runs faster. */
    public static void boostApp(String packageName) {
        lib3c_root.runRootCommand("cmd package compile -m speed -f " + packageName);
    }

    /** Releases an entity: its content is closed. */
    public static void j(Object entity) throws IOException {
        if (entity instanceof Closeable) {
            ((Closeable) entity).close();
        }
    }

    /**
     * Adds a split's code file to the class loader's pathList.dexElements, after the elements it
     * holds; true when an element already holds that file (in its field pathField). Unless force, a
     * file not yet optimized into optimizedDir is left out (false). The two functions are the
     * element maker and the optimized check of the split-install host, done here by reflection.
     */
    public static boolean installPaths(ClassLoader classLoader, File dexFile, File optimizedDir, boolean force,
                                       SwitchFunction elementMaker, String pathField, SwitchFunction optimizedCheck) {
        Field pathListField = AndroidUtils.findField(classLoader, "pathList");
        Object dexPathList;
        try {
            dexPathList = pathListField.get(classLoader);
        } catch (Exception e) {
            throw new WrapperBase("Failed to get value of field pathList of type " + classLoader.getClass().getName(), e);
        }
        FieldArrayAppender dexElements = AndroidUtils.createFieldWrapper("dexElements", Object.class, dexPathList);
        for (Object element : (Object[]) dexElements.getValue()) {
            if (dexFile.equals(new FieldRef(element, AndroidUtils.findField(element, pathField), File.class, 0, false).getValue())) {
                return true;
            }
        }
        if (!force) {
            boolean optimized;
            try {
                String path = (String) AndroidUtils.findMethod(DexFile.class, "optimizedPathFor", File.class, File.class).invoke(null, dexFile, optimizedDir);
                optimized = new File(path).exists();
            } catch (Exception e) {
                optimized = false;
            }
            if (!optimized) {
                Log.w("SplitCompat", "Should be optimized " + dexFile.getPath());
                return false;
            }
        }
        ArrayList files = new ArrayList(Collections.singleton(dexFile));
        ArrayList exceptions = new ArrayList();
        Object[] added = Build.VERSION.SDK_INT >= 23
                ? (Object[]) AndroidUtils.invokeMethodWithArrays(dexPathList, "makePathElements", List.class, files, optimizedDir, List.class, exceptions)
                : (Object[]) AndroidUtils.invokeMethodWithArrays(dexPathList, "makeDexElements", ArrayList.class, files, optimizedDir, ArrayList.class, exceptions);
        if (!exceptions.isEmpty()) {
            WrapperBase error = new WrapperBase("DexPathList.makeDexElement failed", 0);
            for (Object exception : exceptions) {
                error.addSuppressed((Throwable) exception);
            }
            throw error;
        }
        synchronized (AppUtils.class) {
            dexElements.appendList(Arrays.asList(added));
        }
        return true;
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /** MD5 of the device's ANDROID_ID in upper-case hex. */
    public static String hashedDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return id;
        }
    }

    // Field of curve25519

    private static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    private static final int[] OFFSETS = {0, 26, 51, 77, 102, 128, 153, 179, 204, 230};

    private static BigInteger toInteger(long[] limbs) {
        BigInteger value = BigInteger.ZERO;
        for (int i = 0; i < limbs.length; i++) {
            int offset = i < 10 ? OFFSETS[i] : 255 + OFFSETS[i - 10];
            value = value.add(BigInteger.valueOf(limbs[i]).shiftLeft(offset));
        }
        return value.mod(P);
    }

    private static void fromInteger(long[] out, BigInteger value) {
        for (int i = 0; i < out.length; i++) {
            if (i < 10) {
                int width = (i & 1) == 0 ? 26 : 25;
                out[i] = value.shiftRight(OFFSETS[i]).longValue() & ((1L << width) - 1);
            } else {
                out[i] = 0;
            }
        }
    }

    public static void add(long[] out, long[] a, long[] b) {
        fromInteger(out, toInteger(a).add(toInteger(b)).mod(P));
    }

    public static void subtract(long[] out, long[] a, long[] b) {
        fromInteger(out, toInteger(a).subtract(toInteger(b)).mod(P));
    }

    public static void multiply(long[] out, long[] a, long[] b) {
        fromInteger(out, toInteger(a).multiply(toInteger(b)).mod(P));
    }

    public static void square(long[] out, long[] a) {
        BigInteger value = toInteger(a);
        fromInteger(out, value.multiply(value).mod(P));
    }

    public static void reduce(long[] out, long[] in) {
        fromInteger(out, toInteger(in));
    }

    public static void reduceWide(long[] limbs) {
        fromInteger(limbs, toInteger(limbs));
    }

    /** The element as 32 little-endian bytes, fully reduced. */
    public static byte[] toBytes(long[] limbs) {
        byte[] big = toInteger(limbs).toByteArray();
        byte[] out = new byte[32];
        for (int i = 0; i < 32 && i < big.length; i++) {
            out[i] = big[big.length - 1 - i];
        }
        return out;
    }
}
