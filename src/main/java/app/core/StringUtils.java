package app.core;

import android.content.Context;

import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * Outlined string building and splitting.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String l(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String concatAll(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static StringBuilder concatBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static String buildString(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String formatKey(int value, String prefix) {
        return prefix + value;
    }

    public static String wrapClassName(Class<?> cls, String prefix, String suffix) {
        return prefix + cls.getName() + suffix;
    }

    public static void appendString(Context ctx, int resId, StringBuilder sb, String suffix) {
        sb.append(ctx.getString(resId)).append(suffix);
    }

    // Keeps empty pieces, as AssetCopier.splitString does
    public static String[] split(String s, char c) {
        return AssetCopier.splitString(s, c);
    }

    // Mode, owner and group of a file as "ls -ld" lists them (as root); null when unreadable
    public static String[] getFileAttributes(FileBase file) {
        ArrayList<String> lines = lib3c_root.runCommand("ls -ld " + AndroidUtils.quote(file.getPath()), true);
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        String[] parts = lines.get(0).trim().split("\\s+");
        return parts.length >= 3 ? parts : null;
    }
}
