/*
 * Shows a brief, touch-through banner at the top of the screen saying an app limit is near, with
 * the limit time in the user's 12- or 24-hour style. The start intent carries the package name and
 * the limit time in milliseconds. The banner is drawn only when that time is non-zero, overlay
 * permission is granted and lib3c_app_limit.limitAlarms still holds the package; otherwise the
 * service stops itself. The view is inflated and added on the main looper and pulses for five
 * seconds. It is then removed and the service stops; a failed add stops the service as well.
 */
package lib3c.controls.xposed.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccc71.am.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib3c.controls.xposed.lib3c_app_limit;

public class lib3c_limit_service extends Service
{
    /**
     * Rebuilt on every start and read later by the posted runnable, so a second start before that
     * runnable runs decides the format it uses.
     */
    public SimpleDateFormat dateFormat;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A sticky restart delivers no intent, so there is nothing to show
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String format;
        // Gives "14:05" in 24-hour mode, or "02:05" plus a locale AM/PM marker otherwise.
        if (DateFormat.is24HourFormat(this)) {
            format = "HH:mm";
        } else {
            format = "hh:mm aa";
        }
        dateFormat = new SimpleDateFormat(format, Locale.getDefault());

        String pkg = intent.getStringExtra("package");

        // A missing extra reads as 0, which is treated as nothing to show.
        final long date = intent.getLongExtra("limit_time", 0L);

        if (date != 0 && Settings.canDrawOverlays(this)) {
            // Without a pending entry for the package there is no warning to show, so the service
            // stops.
            if (!lib3c_app_limit.limitAlarms.containsKey(pkg)) {
                stopSelf();
                return START_NOT_STICKY;
            }

            final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

            final WindowManager.LayoutParams params;
            // From API 26 overlays must use TYPE_APPLICATION_OVERLAY, and older releases use
            // TYPE_SYSTEM_OVERLAY. The flags let touches and focus pass through and keep the
            // screen on while the banner shows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                        PixelFormat.TRANSLUCENT);
            }

            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            final WindowManager windowManager = wm;

            // Defers inflation and setup to a later main-thread message, after onStartCommand has
            // returned.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Inflated with a null root, so the window size comes from params rather than from
                // the layout's root attributes.
                final LinearLayout overlay = (LinearLayout) LayoutInflater.from(lib3c_limit_service.this).inflate(R.layout.limit_warning, null, false);

                final TextView text = overlay.findViewById(R.id.message);
                text.setText(getString(R.string.text_limit_reaching, dateFormat.format(new Date(date))));
                text.setTypeface(Typeface.DEFAULT_BOLD);

                Animation sineFade = new Animation() {
                    @Override
                    public void applyTransformation(float interpolatedTime, Transformation t) {
                        TextView view = text;
                        // At the end of the animation the text is hidden as well as faded.
                        if (interpolatedTime >= 1) {
                            view.setVisibility(View.GONE);
                        }
                        // Alpha pulses between 1 and 0.5 four times over the animation
                        float rad = (float) ((interpolatedTime * 4) % 1);
                        // Within each quarter, rad rises from 0 toward 1. At interpolatedTime
                        // 0.125, rad is 0.5, asin gives π/6, alpha is 1/3 and textAlpha is about
                        // 0.83. It drops toward 0.5 and jumps back to 1 at each quarter.
                        float alpha = (float) (2.0 * Math.asin(rad) / Math.PI);
                        float textAlpha = 1.0f - Math.abs(alpha) / 2.0f;

                        view.setAlpha(textAlpha);
                        view.requestLayout();
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return false;
                    }
                };
                sineFade.setAnimationListener(new Animation.AnimationListener() {
                    // Holds the inflated overlay so onAnimationEnd can hide and detach it.
                    public final LinearLayout overlayLayout;

                    {
                        this.overlayLayout = overlay;
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hide, detach and stop on animation end
                        LinearLayout overlay = this.overlayLayout;
                        overlay.setVisibility(View.GONE);
                        // A removeView exception is swallowed so stopSelf below still runs.
                        try {
                            windowManager.removeView(overlay);
                        } catch (Exception ignored) {
                        }
                        stopSelf();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Sets the duration to 5000 ms, which spreads the four pulses over five seconds.
                sineFade.setDuration(5000);
                // Queued as a further message, so the view is added after the animation is fully
                // set up.
                new Handler(Looper.getMainLooper()).post(() -> showOverlay(wm, overlay, params, text, sineFade));
            });
            // If the system restarts the service, the intent is null, and the early check stops it
            // again.
            return START_STICKY;
        } else
            stopSelf();

        return START_NOT_STICKY;
    }

    public static void showOverlay(WindowManager wm, LinearLayout overlay, WindowManager.LayoutParams params, TextView text, Animation fadeOut) {
        addOverlay(wm, overlay, params, text, fadeOut);
    }

    private static void addOverlay(WindowManager wm, LinearLayout overlay, WindowManager.LayoutParams params, TextView text, Animation fadeOut) {
        try {
            wm.addView(overlay, params);
            text.setVisibility(View.VISIBLE);
            text.requestLayout();
            text.startAnimation(fadeOut);
        } catch (Exception e) {
            Log.e("3c.xposed", "Failed to add overlay view", e);
            // The overlay was inflated from the service, so its context is normally that service,
            // which is stopped when the add fails.
            if (overlay.getContext() instanceof Service) {
                ((Service) overlay.getContext()).stopSelf();
            }
            return;
        }
    }
}
