package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ccc71.am.R;

import lib3c.ads.AdsEnabler;

/**
 * Shared app state (the move task's busy and cancel flags, the install receiver, the banner
 * ads), the copy and zip of file selections, and the reader of framed ("safe") parcels: a field
 * header holds the field id in its low 16 bits and the size in its high 16 bits, or 0xFFFF there
 * and the size in the next int.
 */
public final class AppManagerState {
    private static final int OBJECT_HEADER = 20293;

    public static boolean busy;
    public static boolean cancelRequested;
    public static BroadcastReceiver installReceiver;
    /** An app action waiting to be resumed when the easy tab applies its filter state. */
    public static PendingRequest pendingRequest;
    /** The restore dialog (dialog, view, backups, folder) whose install is under way. */
    public static Quad pendingInstall;

    private AppManagerState() {
    }

    /**
     * The restore dialog's install button: hands the first backup APK still to install (the
     * button's PendingAction) to the system installer, and keeps the dialog as the pending install.
     */
    public static void onInstallClick(AppFragment fragment, View.OnClickListener listener, View button) {
        PendingAction action = (PendingAction) button.getTag();
        Context context = fragment.getSafeContext();
        if (action == null || action.packageName == null || context == null) {
            return;
        }
        FileEntry apk = null;
        if (action.folder != null) {
            apk = FileUtils.getChild(action.folder.getPath(), action.packageName + ".apk");
        } else {
            for (Object item : action.entries) {
                AppInfo2 entry = (AppInfo2) item;
                FileEntry file = FileFactory.get(entry.path);
                String name = file.getName() != null ? file.getName().replaceAll("\\.apk$", "") : entry.packageName;
                if (action.packageName.equals(name)) {
                    apk = file;
                    break;
                }
            }
        }
        if (apk == null) {
            return;
        }
        try {
            String path = apk.getPath();
            Uri uri = path.startsWith("/") ? DocumentUtils.getUri(context, new File(path)) : apk.getUri();
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pendingInstall = new Quad(action.dialog, action.view, action.entries, action.folder);
            fragment.startActivity(intent);
        } catch (Exception e) {
            pendingInstall = null;
            Log.e("3c.app.am", "Failed to launch installer for " + apk.getPath(), e);
            ToastUtils.show(context, R.string.text_op_failed);
        }
    }

    /** The exception for a failed Play services status. */
    public static ApiException toException(Status status) {
        return new ApiException(status);
    }

    /** The ad SDK's value for a state spec (ad SDK internal, not served: plain). */
    public static Object create(StateSpec spec) {
        return spec;
    }

    // Banner ads

    public static void startAds(AppBaseActivity activity) {
        AdsEnabler.addBannerAd(activity);
    }

    public static void stopAds(AppBaseActivity activity) {
        if (AdsEnabler.activityRef != null && AdsEnabler.activityRef.get() == activity) {
            AdsEnabler.activityRef = null;
        }
    }

    // Messages with %s placeholders filled in order; extra arguments are appended in brackets
    public static String format(String template, Object... args) {
        StringBuilder sb = new StringBuilder(template.length() + 16 * args.length);
        int start = 0;
        int i = 0;
        while (i < args.length) {
            int at = template.indexOf("%s", start);
            if (at == -1) {
                break;
            }
            sb.append(template, start, at).append(args[i++]);
            start = at + 2;
        }
        sb.append(template, start, template.length());
        if (i < args.length) {
            sb.append(" [").append(args[i++]);
            while (i < args.length) {
                sb.append(", ").append(args[i++]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    // significand * 10^exponent, signed; exact while the significand and the power of ten are
    public static double scaledLongToDouble(boolean negative, long significand, int exponent) {
        double value = new java.math.BigDecimal(significand).scaleByPowerOfTen(exponent).doubleValue();
        return negative ? -value : value;
    }

    // Copying and zipping

    // Copies src to dst through buffer; false when it failed or the task was cancelled
    public static boolean copyFile(Context context, FileEntry src, FileEntry dst, Object task, byte[] buffer) {
        try (InputStream in = src.openInputStream(); OutputStream out = dst.openOutputStream()) {
            if (in == null || out == null) {
                return false;
            }
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (cancelled(task)) {
                    return false;
                }
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("3c.app", "Failed to copy " + src.getPath() + " to " + dst.getPath(), e);
            return false;
        }
        return dst.exists();
    }

    private static boolean cancelled(Object task) {
        return task instanceof BackgroundTask && ((BackgroundTask) task).isCancelled();
    }

    // Zips the selection's entries (folders with their content, less the excluded children) into its target
    public static boolean createZip(Context context, FileSelection selection, Object task) {
        FileEntry target = (FileEntry) selection.target;
        ArrayList<FileEntry> excluded = selection.children instanceof ArrayList ? (ArrayList<FileEntry>) selection.children : new ArrayList<>();
        byte[] buffer = new byte[65536];
        // a stream the caller already opened on the target (selection.result) is written into
        try (OutputStream os = selection.result instanceof OutputStream ? (OutputStream) selection.result : target.openOutputStream()) {
            if (os == null) {
                return false;
            }
            try (ZipOutputStream zip = new ZipOutputStream(os)) {
                for (EntryName entry : (ArrayList<EntryName>) selection.entries) {
                    String name = entry.name != null ? entry.name : entry.source.getName();
                    if (!zipEntry(zip, entry.source, name, excluded, buffer, task)) {
                        return false;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("3c.app", "Failed to create " + target.getPath(), e);
            return false;
        }
        return selection.result instanceof OutputStream || target.exists();
    }

    private static boolean zipEntry(ZipOutputStream zip, FileEntry file, String name, ArrayList<FileEntry> excluded, byte[] buffer, Object task) throws IOException {
        if (cancelled(task)) {
            return false;
        }
        // exclusions are folders inside the selected entries (names with a '/'): a selected entry itself is kept
        for (FileEntry x : excluded) {
            if (x != null && name.indexOf('/') != -1 && x.getPath().equals(file.getPath())) {
                return true;
            }
        }
        if (file.isDirectory()) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            FileEntry[] children = file.listFiles();
            if (children != null) {
                for (FileEntry child : children) {
                    if (!zipEntry(zip, child, name + "/" + child.getName(), excluded, buffer, task)) {
                        return false;
                    }
                }
            }
            return true;
        }
        // a source that doesn't exist (an app without a lib folder) is skipped
        if (!file.exists()) {
            return true;
        }
        ZipEntry ze = new ZipEntry(name);
        ze.setTime(file.lastModified());
        zip.putNextEntry(ze);
        try (InputStream in = file.openInputStream()) {
            if (in == null) {
                return false;
            }
            int n;
            while ((n = in.read(buffer)) != -1) {
                zip.write(buffer, 0, n);
            }
        }
        zip.closeEntry();
        return true;
    }

    public static void compress(Context context, FileSelection selection, Object task) {
        if (!createZip(context, selection, task)) {
            Log.w("3c.app", "Failed to compress into " + ((FileEntry) selection.target).getPath());
        }
    }

    // Zips the selection when it asks to compress, else copies its entries into the target folder
    public static boolean exportSelection(Context context, FileSelection selection, Object task) {
        if (selection.compress) {
            return createZip(context, selection, task);
        }
        FileEntry target = (FileEntry) selection.target;
        byte[] buffer = new byte[1048576];
        boolean ok = true;
        for (EntryName entry : (ArrayList<EntryName>) selection.entries) {
            String name = entry.name != null ? entry.name : entry.source.getName();
            ok &= copyTree(context, entry.source, FileUtils.getChild(target, name), buffer, task);
        }
        return ok;
    }

    private static boolean copyTree(Context context, FileEntry src, FileEntry dst, byte[] buffer, Object task) {
        if (cancelled(task)) {
            return false;
        }
        if (!src.isDirectory()) {
            return copyFile(context, src, dst, task, buffer);
        }
        if (!dst.exists() && !dst.mkdirs(true)) {
            return false;
        }
        boolean ok = true;
        FileEntry[] children = src.listFiles();
        if (children != null) {
            for (FileEntry child : children) {
                ok &= copyTree(context, child, FileUtils.getChild(dst, child.getName()), buffer, task);
            }
        }
        return ok;
    }

    // Framed parcel reading

    private static int readSize(int header, Parcel parcel) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    // Reads the object header and returns the position where the object's fields end
    public static int readHeaderEnd(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(header, parcel);
        int start = parcel.dataPosition();
        if ((char) header != OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void ensureAtEnd(int end, Parcel parcel) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    public static void skipField(int header, Parcel parcel) {
        parcel.setDataPosition(parcel.dataPosition() + readSize(header, parcel));
    }

    public static void ensureFieldSize(Parcel parcel, int header, int expected) {
        int size = readSize(header, parcel);
        if (size != expected) {
            throw new IllegalArgumentException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
    }

    public static int readInt(int header, Parcel parcel) {
        ensureFieldSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static boolean readBoolean(int header, Parcel parcel) {
        return readInt(header, parcel) != 0;
    }

    public static long readLong(int header, Parcel parcel) {
        ensureFieldSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static float readFloat(int header, Parcel parcel) {
        ensureFieldSize(parcel, header, 4);
        return parcel.readFloat();
    }

    public static Integer readIntegerObject(int header, Parcel parcel) {
        int size = readSize(header, parcel);
        if (size == 0) {
            return null;
        }
        if (size != 4) {
            throw new IllegalArgumentException("Expected size 4 got " + size);
        }
        return parcel.readInt();
    }

    public static Double readDoubleObject(int header, Parcel parcel) {
        int size = readSize(header, parcel);
        if (size == 0) {
            return null;
        }
        if (size != 8) {
            throw new IllegalArgumentException("Expected size 8 got " + size);
        }
        return parcel.readDouble();
    }

    public static String readString(int header, Parcel parcel) {
        int size = readSize(header, parcel);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static String[] readStringArray(int header, Parcel parcel) {
        int size = readSize(header, parcel);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String[] value = parcel.createStringArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static byte[] readByteArray(int header, Parcel parcel) {
        int size = readSize(header, parcel);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] value = parcel.createByteArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static IBinder readBinder(int header, Parcel parcel) {
        int size = readSize(header, parcel);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Bundle readBundle(int header, Parcel parcel) {
        int size = readSize(header, parcel);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static ArrayList readList(int header, Parcel parcel) {
        int size = readSize(header, parcel);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList value = parcel.readArrayList(AppManagerState.class.getClassLoader());
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Parcelable readParcelable(Parcel parcel, int header, Parcelable.Creator<? extends Parcelable> creator) {
        int size = readSize(header, parcel);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Parcelable value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> ArrayList<T> readTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(header, parcel);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<T> value = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T[] readTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(header, parcel);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T[] value = parcel.createTypedArray(creator);
        parcel.setDataPosition(start + size);
        return value;
    }
}
