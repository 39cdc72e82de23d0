// Stands in for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader (package-private in the served androidx.emoji2).
package app.core;

import android.content.Context;

public final class FontRequestLoader {
    public final Context context;

    public FontRequestLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
