package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Collects a notification's parts (icon, time and flags go straight into notification) and
 * builds it. A style holder (second = the text) shows that text expanded.
 */
public final class NotificationBuilder {
    public static final int MAX_TEXT_LENGTH = 5120;

    public final Context context;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence info;
    public PendingIntent contentIntent;
    public int number;
    public int priority;
    public int color;
    public int progressMax;
    public int progress;
    public boolean showWhen = true;
    public GroupPoint style;
    public String channelId;

    public NotificationBuilder(Context context) {
        this.context = context;
        notification.when = System.currentTimeMillis();
    }

    public static CharSequence limitText(CharSequence text) {
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
            return text.subSequence(0, MAX_TEXT_LENGTH);
        }
        return text;
    }

    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public void setStyle(GroupPoint style) {
        this.style = style;
    }

    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 && channelId != null
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setWhen(notification.when)
                .setShowWhen(showWhen)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(info)
                .setContentIntent(contentIntent)
                .setNumber(number)
                .setPriority(priority)
                .setColor(color);
        if (progressMax != 0) {
            builder.setProgress(progressMax, progress, false);
        }
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText((CharSequence) style.second));
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
