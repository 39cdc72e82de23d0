package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drawables of the widgets and icons (bars, backgrounds, tinted icons), bitmap release, and the
 * tagged value base of the folder metadata wrappers.
 */
public abstract class DrawableFactory {
    public final int tag;

    public DrawableFactory(int tag) {
        this.tag = tag;
    }

    /** Filled part of a usage bar: the bar colour with rounded corners. */
    public static Drawable createBarDrawable(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(4.0f);
        d.setColor(color);
        return d;
    }

    /** Track of a usage bar: the bar colour at a quarter of its alpha, outlined in the colour. */
    public static Drawable createBackgroundDrawable(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(4.0f);
        d.setColor((color & 0x00ffffff) | (((color >>> 24) / 4) << 24));
        d.setStroke(1, color);
        return d;
    }

    public static Drawable createBackground(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(8.0f);
        d.setColor(color);
        return d;
    }


    /** The icon resource drawn in the given colour. */
    public static BitmapDrawable getIconDrawable(Context context, int iconId, int color) {
        Drawable icon = context.getResources().getDrawable(iconId, context.getTheme());
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Drawable copy = icon.mutate();
        copy.setBounds(0, 0, w, h);
        copy.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        copy.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getTintedDrawable(Context context, int iconId, int color) {
        return getIconDrawable(context, iconId, color);
    }

    public static void recycle(Context context, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Context context, Bitmap bitmap) {
        recycle(context, bitmap);
    }

    public static void releaseBitmap(Context context, Bitmap bitmap) {
        recycle(context, bitmap);
    }

    /** True for a build installed from the Play Store or a debuggable build. */
    public static boolean checkSignature(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }
        try {
            return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }

    /** True for another build than the store's. */
    public static boolean check(Context context) {
        return !checkSignature(context);
    }

    public static String indexMessage(int index, String desc, int size) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return desc + " (" + index + ") must be less than size (" + size + ")";
    }

    public static void warn(String message) {
        Log.w("3c.app", message);
    }

    /**
     * The emoji font request of the system's font provider (a system app answering
     * androidx.content.action.LOAD_EMOJI_FONT), or null when the device has none.
     */
    @SuppressWarnings("deprecation")
    public static FontConfig createFontConfig(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                Signature[] signatures = pm.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certs = new ArrayList<>();
                for (Signature signature : signatures) {
                    certs.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", Collections.singletonList(certs));
                return new FontConfig(new FontRequestHolder(context, request, new ServiceFactory(0)));
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("3c.app", "Emoji font provider gone: " + provider.packageName);
                return null;
            }
        }
        return null;
    }
}
