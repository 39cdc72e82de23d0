/*
 * Produces hue-tinted bitmap copies of drawable resources. Copies that use the theme hue are
 * cached in two layers: an in-memory SparseArray keyed by resource id, and a bitmaps table reached
 * through FavoriteStore. getHueDrawable checks memory, then the table, and only then tints the
 * resource with tintDrawable. tintDrawable either recolours pixels through shiftHue or renders a
 * greyscale copy. applyHueToView runs the work in a ThumbnailLoadTask and records the request on
 * the view's tag, so a repeated request is skipped. clearCache empties both layers.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import ccc71.am.R;

import java.io.ByteArrayOutputStream;

public abstract class HueDrawableCache {
    /**
     * Keyed by icon resource id. getHueDrawable reads and writes it only when the requested hue
     * equals the theme hue, and clearCache empties it.
     */
    public static final SparseArray drawableCache = new SparseArray();

    public static void clearCache(Context context)
    {
        // The store is closed after the delete even when the delete throws, because the catch only
        // logs.
        FavoriteStore settings = new FavoriteStore(context, 2);
        try
        {
            settings.getDB().delete("bitmaps", "name GLOB '"+ "" + "'", null);
            settings.flush();
        }
        catch (Exception e) {
            Log.e("3c.ui.utils", "Failed to delete hue drawables", e);
        }
        settings.close();

        // Clearing the memory layer as well keeps getHueDrawable from returning a drawable whose
        // row was just removed.
        drawableCache.clear();
    }

    public static BitmapDrawable getHueDrawable(Context context, int iconId, int hue)
    {
        int themeHue = Prefs.getThemeHue();

        // A hue of 0 stands for the theme hue, so such a request takes the cached path below.
        if (hue == 0)
            hue = themeHue;

        // Only theme-hue icons are cached, and any other hue is tinted afresh on each call.
        if (hue == themeHue)
        {
            SparseArray pb = drawableCache;
            BitmapDrawable drawable = (BitmapDrawable) pb.get(iconId);
            if (drawable != null)
                return drawable;

            FavoriteStore dh = new FavoriteStore(context, 2);
            String pname = StringUtils.formatKey(iconId, "");
            Cursor cursor = null;
            BitmapDrawable bmpd = null;
            try {
                // The row name built from the icon id is the same key that the store step below
                // writes with replace.
                cursor = dh.getDB().query("bitmaps", new String[] { "icon" }, "name = '"+ pname + "'", null, null, null, null);
                if ((cursor != null) && (cursor.moveToFirst())) {
                    byte[] blob = cursor.getBlob(cursor.getColumnIndex("icon"));
                    Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                    bmpd = new BitmapDrawable(dh.context.getResources(), bitmap);
                }
            }
            catch (Exception e) {
                Log.e("3c.ui.utils", "Failed loading package drawable ".concat(pname), e);
            }
            finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    }
                    catch (Exception e2) {}
                }
            }
            dh.close();

            // A missing row or a failed read leaves bmpd null, so control falls through to tinting
            // the resource.
            if (bmpd != null)
                return bmpd;
        }

        float[] hsv = new float[3];
        Color.colorToHSV(hue, hsv);

        Drawable icon = null;
        try {
            icon = context.getDrawable(iconId);
        }
        catch (Exception e) {
        }

        // asyncTask is null here, so shiftHue runs to completion without checking for
        // cancellation.
        BitmapDrawable bmpd = tintDrawable(context, icon, hue, null);

        if (hue == themeHue)
        {
            FavoriteStore dh = new FavoriteStore(context, 2);
            String pname = StringUtils.formatKey(iconId, "");

            // The bitmap is resized to the drawable's intrinsic size before compression, so the
            // stored PNG matches the size the drawable reports.
            int width = bmpd.getIntrinsicWidth();
            int height = bmpd.getIntrinsicHeight();

            try {
                Bitmap bitmap = bmpd.getBitmap();
                if (bitmap != null) {
                    Bitmap bmpScaled = AppUtils.resizeBitmap(bitmap, width, height);
                    if (bmpScaled != null) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, and Android ignores the quality value for it.
                        bmpScaled.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        byte[] blob = byteArrayOutputStream.toByteArray();
                        ContentValues value = new ContentValues();

                        value.put("name", pname);
                        value.put("icon", blob);
                        // replace inserts a row for this name or overwrites the existing one.
                        dh.getDB().replace("bitmaps", null, value);

                        // Only a separate scaled copy is recycled. If resizeBitmap handed back the
                        // same bitmap, recycling it would break the drawable that is cached and
                        // returned.
                        if (bmpScaled != bitmap)
                            bmpScaled.recycle();
                    }
                }
            }
            catch (Exception e) {
                Log.e("3c.ui.utils", "Failed to set icon to DB for " + pname, e);
            }

            dh.close();
            // The memory cache is filled even when the table write failed, so later calls in this
            // process still hit it.
            drawableCache.put(iconId, bmpd);
        }

        return bmpd;
    }

    /**
     * Returns a new BitmapDrawable for icon, recoloured to hue. The saturation of hue picks the
     * path: zero gives a greyscale copy; otherwise every visible pixel takes hue's hue and has its
     * saturation scaled by hue's saturation. A drawable that is not a BitmapDrawable is first
     * drawn into an ARGB_8888 bitmap at its intrinsic size.
     */
    public static BitmapDrawable tintDrawable(Context context, Drawable icon, int hue, BackgroundTask asyncTask) {
        float[] hsv = new float[3];
        Color.colorToHSV(hue, hsv);

        if (icon instanceof BitmapDrawable)
        {
            BitmapDrawable bmpd = (BitmapDrawable) icon;

            // White, grey and black all have saturation 0, so a colourless hue yields a greyscale
            // icon rather than a hue shift.
            if (hsv[1] == 0f) {
                // colour without saturation: neutralise the colour filter
                bmpd.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

                // draw a greyscale copy of the bitmap
                Bitmap dst = Bitmap.createBitmap(bmpd.getIntrinsicWidth(), bmpd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas myCanvas = new Canvas(dst);
                Paint p = new Paint();

                ColorMatrix cm = new ColorMatrix();
                // Saturation 0 makes the matrix map each pixel to its luminance while keeping its
                // alpha.
                cm.setSaturation(0);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                p.setColorFilter(f);

                myCanvas.drawBitmap(bmpd.getBitmap(), 0, 0, p);

                icon = new BitmapDrawable(context.getResources(), dst);
            }
            else
            {
                Bitmap dst = Bitmap.createBitmap(bmpd.getIntrinsicWidth(), bmpd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas myCanvas = new Canvas(dst);
                Paint paint = new Paint();
                // Copying into an ARGB_8888 bitmap gives shiftHue 32-bit pixels whatever the
                // resource's bitmap config. If shiftHue stops on cancellation, it returns this
                // unshifted copy.
                myCanvas.drawBitmap(bmpd.getBitmap(), 0, 0, paint);

                Bitmap bmpScaled = shiftHue(dst, hsv[0], hsv[1], asyncTask);
                icon = new BitmapDrawable(context.getResources(), bmpScaled);
            }
        }
        else
        {
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, or the drawable paints into whatever bounds it
            // already had.
            icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            icon.draw(canvas);

            BitmapDrawable bmpD = new BitmapDrawable(context.getResources(), bitmap);

            // Nonzero saturation shifts the hue here. Zero saturation passes the rendered bitmap
            // back to tintDrawable, which now sees a BitmapDrawable, takes the greyscale branch
            // and does not recurse again.
            if (hsv[1] != 0f) {
                Bitmap bitmap2 = bmpD.getBitmap();

                Bitmap bitmapHue = shiftHue(bitmap2, hsv[0], hsv[1], asyncTask);

                icon = new BitmapDrawable(context.getResources(), bitmapHue);
            }
            else
                return tintDrawable(context, bmpD, hue, asyncTask);
        }

        return (BitmapDrawable) icon;
    }

    /**
     * Starts a ThumbnailLoadTask for the drawable and hue unless the view already holds a request
     * for the same pair. The R.id.tag_hue tag stores {task, drawableId, hue}. A different request
     * calls cancel(false) on the previous task before the new one is started and recorded. A
     * drawableId of 0 does nothing.
     */
    public static void applyHueToView(int drawableId, int hue, Context appContext, ImageView icon) {
        if (drawableId != 0) {
            Object[] savedTasks = (Object[]) icon.getTag(R.id.tag_hue);
            if (savedTasks != null) {
                BackgroundTask currTask = (BackgroundTask) savedTasks[0];
                int loadedId = (Integer) savedTasks[1];
                int loadedColor = (Integer) savedTasks[2];
                // The same id and hue means the earlier task already covers this request, whether
                // it is still running or finished.
                if (loadedId == drawableId && loadedColor == hue)
                    return;
                if (currTask != null)
                    currTask.cancel(false);
            }
            icon.setTag(R.id.tag_hue,
                    new Object[] { new ThumbnailLoadTask(drawableId, hue, appContext, icon).executeUI(), drawableId, hue });
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap. Each pixel whose top byte is nonzero gets hue hueby and its
     * saturation times satscale, while its value is kept. Example: with hueby 210 and satscale
     * 0.5, a pixel at hsv {30, 0.8, 0.6} becomes {210, 0.4, 0.6}. Pixels with a zero top byte stay
     * as they were.
     */
    public static Bitmap shiftHue(Bitmap bitmap, float hueby, float satscale, BackgroundTask asyncTask) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel holds the whole image at once, for example 4096 for a 64x64 icon.
        int[] pixels = new int[width * height];
        float[] hsv = new float[3];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            final int c = pixels[i];
            final int pixalpha = (c >> 24);
            if (pixalpha != 0) {
                // Cancellation is checked at each visible pixel. A cancelled task returns the
                // input bitmap without building a new one.
                if ((asyncTask != null) && (asyncTask.isCancelled()))
                    return bitmap;
                Color.colorToHSV(c, hsv);
                hsv[0] = hueby;
                hsv[1] *= satscale;
                pixels[i] = Color.HSVToColor(pixalpha, hsv);
            }
        }
        bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }
}
