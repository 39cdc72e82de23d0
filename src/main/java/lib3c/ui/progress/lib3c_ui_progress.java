/*
 * Shows a progress dialog inside an otherwise empty activity, set up from intent extras, and binds
 * to one of two progress services chosen by the "ccc71.progress.ui" extra. onCreate builds the
 * dialog first and then binds, giving the connection a weak reference to this activity and the
 * activity id from the intent. The public fields (progress, max, units, messages, icon) are what
 * updateDialog reads on each call to redraw the dialog. Every live instance sits in a shared
 * static list, newest first, until onDestroy removes it, unbinds and dismisses the dialog.
 */
package lib3c.ui.progress;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.ActivityHelper2;
import app.core.AndroidUtils;
import app.core.DialogBuilder;
import app.core.ProgressDialogButtonListener;
import app.core.HueDrawableCache;
import app.core.NotificationHelper;
import app.core.Prefs;
import app.core.ProgressServiceConnection;
import app.core.SizeFormatter;
import app.core.ThemeUtils;

import ccc71.am.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import lib3c.ui.widgets.lib3c_progress_bar;

public class lib3c_ui_progress extends Activity {
    /**
     * Shared by all instances in the process; onCreate inserts at index 0 so the newest activity
     * is first, and onDestroy removes it.
     */
    public static final ArrayList instances = new ArrayList();
    /**
     * Stays null if bindService fails and is cleared in onDestroy, so every sendCommand call
     * checks it first.
     */
    public ProgressServiceConnection serviceConnection;
    /**
     * Null when the activity was already finishing in onCreate, when showing the dialog failed, or
     * after onDestroy; updateDialog does nothing while it is null.
     */
    public AlertDialog dialog;
    public String message2;
    public String message;

    /**
     * Unit for measures: 1 = plain count, 2 = byte sizes, 3 = number sizes, 4 = app sizes
     */
    public int unit1 = 1;

    /**
     * Same unit codes as unit1, applied to the second progress bar.
     */
    public int unit2 = 1;
    /**
     * Resource id taken from the intent, defaulting to widget_label_clear; zero is shown as an
     * empty drawable.
     */
    public int icon;
    public int max;
    public int progress;
    /**
     * Progress value at the moment the speed baseline was taken; speed is measured from here.
     */
    public int lastProgress;
    /**
     * Units per second, computed by updateSpeed and only shown when non-zero.
     */
    public int speed;
    /**
     * Millisecond time of the speed baseline; 0 means no baseline yet.
     */
    public long startTime;
    /**
     * The second bar is shown only when this is greater than 1.
     */
    public int max2;
    public int progress2;
    public int lastProgress2;
    public int speed2;
    public long startTime2;
    public String title;
    public boolean cancellable;
    public boolean indeterminate;
    /**
     * Icon last put on the dialog header; starting at 0 makes the first updateDialog apply any
     * non-zero icon.
     */
    public int currentIcon;

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        ThemeUtils.applyEdgeToEdge(this);
        instances.add(0, this);

        // first fire up to prevent animations
        this.overridePendingTransition(0, 0);

        // use as custom dialog
        this.setContentView(R.layout.lib3c_activity_empty);

        // settings from intent
        Intent intent = this.getIntent();
        this.message = intent.getStringExtra("ccc71.progress.msg");
        this.message2 = intent.getStringExtra("ccc71.progress.msg2");
        this.title = intent.getStringExtra(Intent.EXTRA_TITLE);
        this.icon = intent.getIntExtra("ccc71.progress.icon", R.drawable.widget_label_clear);
        this.cancellable = intent.getBooleanExtra("ccc71.progress.cancellable", true);
        this.indeterminate = intent.getBooleanExtra("ccc71.progress.indeterminate", false);
        // Selects which service class is bound below: lib3c_ui_progress_service when true,
        // lib3c_progress_service otherwise.
        boolean foreground = intent.getBooleanExtra("ccc71.progress.ui", false);

        // When already finishing, no dialog is built, so updateDialog returns early, but the
        // service is still bound below.
        if (lib3c_ui_progress.this.isFinishing()) {
            Log.e("3c.ui.progress", "Activity already finishing!!!");
        }
        else {
            // apply the app theme
            this.setTheme(ThemeUtils.getAppTheme());
            
            View view = getLayoutInflater().inflate(R.layout.lib3c_progress_dialog, null, false);
            
            // Create the dialog
            view.findViewById(R.id.ll_progress2).setVisibility(View.GONE);
            int iconId = icon;
            // Alternate icons replace the intent icon with a shortcut icon picked for the light or
            // dark theme.
            if (Prefs.useAlternateIcons()) {
                iconId = ThemeUtils.getShortcutIcon(getApplicationContext(), icon, Prefs.isLightTheme());
            }
            
            DialogBuilder builder = new DialogBuilder(this);
            builder.setDialogIcon(iconId == 0 ? R.drawable.empty : iconId);
            builder.setDialogView(view);
            // The dialog itself cannot be cancelled; together with onBackPressed doing nothing, it
            // is left only through its buttons or onPause.
            builder.setDialogCancelable(false);
            // Indeterminate mode shows a spinner with the title as its message, hides the first
            // bar and offers no background button; determinate mode sets the title, shows the
            // preparing text and adds the background button.
            if (indeterminate) {
                view.findViewById(R.id.spinner).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.message)).setText(title);
                view.findViewById(R.id.ll_progress1).setVisibility(View.GONE);
            } else {
                builder.setTitle(title);
                ((TextView)view.findViewById(R.id.message)).setText(R.string.text_preparing);
                builder.setPositiveButton(this.getString(R.string.text_op_background), null);
            }

            // listen for cancel button
            if (this.cancellable) {
                // Cancel is wired to the listener with code 0, and only for cancellable
                // operations.
                builder.setNegativeButton(this.getString(android.R.string.cancel),
                        new ProgressDialogButtonListener(this, 0));
            }

            try {
                // finally show the dialog
                this.dialog = builder.showDialog(false, this.indeterminate ? null :
                        new ProgressDialogButtonListener(this, 1));

                // color the dialog buttons
                Button button1 = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button1 != null) {
                    button1.setTextColor(Prefs.getAccentColor());
                }
                Button button2 = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button2 != null) {
                    button2.setTextColor(Prefs.getAccentColor());
                }
            } catch (Exception e) {
                // Activity failed
                this.finish();
                // If showing the dialog throws, the activity closes with no exit animation.
                this.overridePendingTransition(0,0);
                if (serviceConnection != null)
                    serviceConnection.sendCommand(2);
            }
        }

        // Fills the new dialog from the intent values before any service update arrives.
        this.updateDialog();

        // get activity id (for instance)
        int activity_id = this.getIntent().getIntExtra("ccc71.background.activity_id", -1);

        // connect to service for events
        ProgressServiceConnection connection = new ProgressServiceConnection();
        connection.service = null;
        connection.handler = null;
        connection.activity = new WeakReference<>(this);
        // The id is -1 when the intent does not carry one.
        connection.activityId = activity_id;
        this.serviceConnection = connection;

        // Bind to local service
        Intent intent1 = new Intent();
        String packageName = this.getPackageName();
        String className;
        if (foreground) className = lib3c_ui_progress_service.class.getName();
        else className = lib3c_progress_service.class.getName();
        // An explicit component in this package, so only these two service classes can be bound.
        intent1.setComponent(new ComponentName(packageName, className));
        // Binds through the application context, the same context onDestroy unbinds with; on
        // failure the activity closes and the connection is cleared so onDestroy skips unbinding.
        if (!this.getApplicationContext().bindService(intent1, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
            Log.w("3c.ui.progress", "Failed to bind to progress service");
            this.finish();
            this.overridePendingTransition(0,0);
            this.serviceConnection = null;
        }

        // cancel the background notification
        if (AndroidUtils.isSdkAtLeast(34) || checkCallingOrSelfPermission(Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED) {
            Context applicationContext = getApplicationContext();
            NotificationManager manager = new NotificationHelper(applicationContext).notificationManager;
            if (manager.areNotificationsEnabled()) {
                manager.cancel(null, 4);
            }
        }
    }

    /**
     * Speed is the average since the baseline, never a moving rate: with progress 1000 at the
     * baseline and 5000 two seconds later, speed = 1000 * 4000 / 2000 = 2000 per second. A zero
     * start time or zero progress resets the baseline, and equal timestamps skip the division,
     * keeping the previous speed.
     */
    public final void updateSpeed() {
        long now = new Date().getTime();
        if (this.startTime == 0 || this.progress == 0) {
            this.startTime = now;
            this.lastProgress = this.progress;
            this.speed = 0;
        } else if (now != this.startTime) {
            // 1000L makes the product long, so large byte counts do not overflow before the
            // division.
            this.speed = (int) (1000L * (this.progress - this.lastProgress) / (now - this.startTime));
        }
    }

    /**
     * Same rules as updateSpeed, using the second bar's fields.
     */
    public final void updateSpeed2() {
        long now = new Date().getTime();
        if (this.startTime2 == 0 || this.progress2 == 0) {
            this.startTime2 = now;
            this.lastProgress2 = this.progress2;
            this.speed2 = 0;
        } else if (now != this.startTime2) {
            this.speed2 = (int) (1000L * (this.progress2 - this.lastProgress2) / (now - this.startTime2));
        }
    }

    /**
     * Redraws the whole dialog from the fields; it can be called repeatedly, and only the icon
     * step remembers what it last applied.
     */
    public final void updateDialog() {
        if (this.dialog == null) {
            return;
        }

        // title and message
        this.dialog.setTitle(this.title);
        // The message line shows when a message differs from the title, or always in indeterminate
        // mode, where a null message falls back to the title.
        if ((this.message != null && !this.message.equals(title)) || indeterminate) {
            TextView tv = this.dialog.findViewById(R.id.message);
            if (tv != null) {
                if (this.message == null) {
                    tv.setText(this.title);
                } else {
                    tv.setText(this.message);
                }
                tv.setVisibility(View.VISIBLE);
            }
        } else {
            View tv = this.dialog.findViewById(R.id.message);
            if (tv != null) {
                tv.setVisibility(View.GONE);
            }
        }

        TextView tv2 = this.dialog.findViewById(R.id.message2);
        if (tv2 != null) {
            // The second message line is hidden whenever message2 is null.
            if (this.message2 != null) {
                tv2.setVisibility(View.VISIBLE);
                tv2.setText(this.message2);
            } else {
                tv2.setVisibility(View.GONE);
            }
        }

        // progressbar
        ProgressBar progress1 = (lib3c_progress_bar) this.dialog.findViewById(R.id.progress1);

        // Max is set before progress so the progress value is not limited by an older max.
        progress1.setMax(this.max);
        progress1.setProgress(this.progress);
        // textual value
        ((TextView)this.dialog.findViewById(R.id.percent1)).setText((this.max != 0) ? (this.progress * 100L / this.max) + "%" : "0%");

        // update value
        tv2 = this.dialog.findViewById(R.id.count1);
        // Unit 1 shows raw counts; 2, 3 and 4 format sizes, numbers or app sizes and add the speed
        // only when it is non-zero. Any other unit leaves the count text as it was.
        switch (this.unit1) {
            case 1:
                tv2.setText(this.progress + " / " + this.max);
                break;
            case 2:
                this.updateSpeed();
                if (this.speed != 0) {
                    tv2.setText(SizeFormatter.formatSize(0, this.progress, 2) + " / " + SizeFormatter.formatSize(0, this.max, 2)
                            + " (" + SizeFormatter.formatSize(0, this.speed, 2) + "/s)");
                } else {
                    tv2.setText(SizeFormatter.formatSize(0, this.progress, 2) + " / " + SizeFormatter.formatSize(0, this.max, 2));
                }
                break;
            case 3:
                this.updateSpeed();
                if (this.speed != 0) {
                    tv2.setText(SizeFormatter.formatNumber(this.progress) + " / " + SizeFormatter.formatNumber(this.max)
                            + " (" + SizeFormatter.formatNumber(this.speed) + "/s)");
                } else {
                    tv2.setText(SizeFormatter.formatNumber(this.progress) + " / " + SizeFormatter.formatNumber(this.max));
                }
                break;
            case 4:
                this.updateSpeed();
                if (this.speed != 0) {
                    tv2.setText(SizeFormatter.formatAppSize(this.progress) + " / " + SizeFormatter.formatAppSize(this.max)
                            + " (" + SizeFormatter.formatAppSize(this.speed) + "/s)");
                } else {
                    tv2.setText(SizeFormatter.formatAppSize(this.progress) + " / " + SizeFormatter.formatAppSize(this.max));
                }
                break;
        }

        // progress 2
        if (this.max2 > 1) {
            progress1 = (lib3c_progress_bar) this.dialog.findViewById(R.id.progress2);
            progress1.setMax(this.max2);
            progress1.setProgress(this.progress2);
            this.dialog.findViewById(R.id.ll_progress2).setVisibility(View.VISIBLE);
            // textual value
            ((TextView)this.dialog.findViewById(R.id.percent2)).setText((this.progress2 * 100L / this.max2) + "%");
            // update value
            tv2 = this.dialog.findViewById(R.id.count2);
            switch (this.unit2) {
                case 1:
                    tv2.setText(this.progress2 + " / " + this.max2);
                    break;
                case 2:
                    this.updateSpeed2();
                    if (this.speed2 != 0) {
                        tv2.setText(SizeFormatter.formatSize(0, this.progress2, 2) + " / " + SizeFormatter.formatSize(0, this.max2, 2)
                                + " (" + SizeFormatter.formatSize(0, this.speed2, 2) + "/s)");
                    }
                    else {
                        tv2.setText(SizeFormatter.formatSize(0, this.progress2, 2) + " / " + SizeFormatter.formatSize(0, this.max2, 2));
                    }
                    break;
                case 3:
                    this.updateSpeed2();
                    if (this.speed2 != 0) {
                        tv2.setText(SizeFormatter.formatNumber(this.progress2) + " / " + SizeFormatter.formatNumber(this.max2)
                                + " (" + SizeFormatter.formatNumber(this.speed2) + "/s)");
                    }
                    else {
                        tv2.setText(SizeFormatter.formatNumber(this.progress2) + " / " + SizeFormatter.formatNumber(this.max2));
                    }
                    break;
                case 4:
                    this.updateSpeed2();
                    if (this.speed2 != 0) {
                        tv2.setText(SizeFormatter.formatAppSize(this.progress2) + " / " + SizeFormatter.formatAppSize(this.max2)
                                + " (" + SizeFormatter.formatAppSize(this.speed2) + "/s)");
                    }
                    else {
                        tv2.setText(SizeFormatter.formatAppSize(this.progress2) + " / " + SizeFormatter.formatAppSize(this.max2));
                    }
                    break;
            }
        } else {
            View tv = this.dialog.findViewById(R.id.ll_progress2);
            tv.setVisibility(View.GONE);
        }

        // update the icon after the dialog
        if (this.currentIcon != this.icon) {
            View view = this.dialog.getWindow().getDecorView().findViewById(android.R.id.icon);
            if (view instanceof AppCompatImageView) {
                // With tinting on, alternate icons get the accent colour as a filter, while normal
                // icons go through the hue cache.
                if (Prefs.isIconTintEnabled()) {
                    if (Prefs.useAlternateIcons()) {
                        ((AppCompatImageView)view).setImageResource(ThemeUtils.getShortcutIcon(getApplicationContext(), icon, Prefs.isLightTheme()));
                        ((AppCompatImageView)view).setColorFilter(Prefs.getAccentColor());
                    } else {
                        HueDrawableCache.applyHueToView(this.icon, 0, lib3c_ui_progress.this.getApplicationContext(), (AppCompatImageView)view);
                    }
                } else if (Prefs.useAlternateIcons()) {
                    ((AppCompatImageView)view).setImageResource(ThemeUtils.getShortcutIcon(getApplicationContext(), icon, Prefs.isLightTheme()));
                } else {
                    ((AppCompatImageView)view).setImageResource(this.icon);
                }
                // Recorded only when the header view is an AppCompatImageView; otherwise the
                // update is tried again on every call.
                this.currentIcon = this.icon;
            } 
        }
    }

    /**
     * Back presses are ignored so the dialog cannot be left without choosing a button.
     */
    @Override
    public final void onBackPressed() {
        // do nothing!!!
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog only for determinate, cancellable operations with a
        // dialog shown, started with FLAG_ACTIVITY_NEW_TASK; command 2 is then sent to the
        // service.
        if (!this.indeterminate && this.cancellable && this.dialog != null
                && (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK) {
            // Hide dialogue when away
            this.finish();
            this.overridePendingTransition(0,0);
            if (serviceConnection != null)
                serviceConnection.sendCommand(2);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        instances.remove(this);
        if (this.serviceConnection != null) {
            // Exceptions from unbinding are ignored so the dialog below is still dismissed.
            try {
                this.getApplicationContext().unbindService(this.serviceConnection);
            } catch (Exception e) {
            }
            this.serviceConnection = null;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped with the localized one before the activity attaches to it,
        // then the locale is applied again to the activity.
        Context newBase = ThemeUtils.createLocalizedContext(base);
        super.attachBaseContext(newBase);
        ThemeUtils.reapplyLocale(this);
        ActivityHelper2.applyTo(this);
    }
}
