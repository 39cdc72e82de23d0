package app.core;

import android.content.Context;

/**
 * Appends string resources to a summary being built.
 */
public final class StringResources {
    private StringResources() {
    }

    /** Appends the text of resId followed by the separator. */
    public static void appendTo(Context context, int resId, StringBuilder builder, String separator) {
        builder.append(context.getString(resId)).append(separator);
    }
}
