/*
 * Collects one-line static forwards to Android platform and AppCompat calls, so callers reach
 * newer framework methods through this one class instead of calling them directly. The methods
 * share no state and can be called in any order; each returns or applies exactly what the wrapped
 * call does. The Icon accessors take Object and cast it, so passing anything other than an
 * android.graphics.drawable.Icon throws ClassCastException.
 */
package app.core;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.Executor;

public abstract class ApiCompat2 {
    /**
     * Returns the full 64-bit version code, which combines the major version bits with the int
     * version code.
     */
    public static long getVersionCodeLong( PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }

    public static int getIconType( Object icon) {
        return ((Icon) icon).getType();
    }

    public static Uri getIconUri( Object icon) {
        return ((Icon) icon).getUri();
    }

    public static int getIconResId( Object icon) {
        return ((Icon) icon).getResId();
    }

    public static String getIconResPackage( Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    /**
     * Passes 0 as the semantic action and leaves the builder's other settings as they were.
     */
    public static void setSemanticActionDefault(Notification.Action.Builder builder) {
        builder.setSemanticAction(0);
    }

    public static int getHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    public static int getSafeTopInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static int getSafeBottomInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int getSafeLeftInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getSafeRightInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    /**
     * Both handler factories return a handler whose messages are asynchronous, so synchronization
     * barriers in the looper's queue do not hold them back; the two methods do the same thing.
     */
    public static Handler createAsyncHandlerForLooper( Looper looper) {
        return Handler.createAsync( looper);
    }

    public static Handler createAsyncHandler( Looper looper) {
        return Handler.createAsync( looper);
    }

    public static Executor getMainExecutor( Context context) {
        return context.getMainExecutor();
    }

    public static void setFirstBaselineHeight( TextView textView, int baseLine) {
        textView.setFirstBaselineToTopHeight(baseLine);
    }

    public static PrecomputedText.Params getTextMetricsParams( AppCompatTextView textView) {
        return textView.getTextMetricsParams();
    }
}
