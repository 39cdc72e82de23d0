package app.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user and the suppressed-exception helper.
 */
public class UiUtils {

    public static void showMessage(Context context, int messageId) {
        showMessage(context, context.getString(messageId));
    }

    public static void showMessage(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int messageId) {
        showToast(context, context.getString(messageId));
    }

    public static void showToast(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // Receives the purchases of both product types once both queries answered
    public void updateList(java.util.ArrayList purchases, boolean hasItems) {
        if (hasItems) {
            BillingManager2.handlePurchases(purchases);
        }
    }

    public static void addSuppressed(Throwable main, Throwable other) {
        if (main != other) {
            main.addSuppressed(other);
        }
    }
}
