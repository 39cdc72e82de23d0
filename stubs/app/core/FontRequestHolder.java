// Stands in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (package-private in the served androidx.emoji2).
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.Executor;

public final class FontRequestHolder {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public final ServiceFactory fontHelper;
    public EmojiCompat.MetadataRepoLoaderCallback callback;
    public Executor executor;

    public FontRequestHolder(Context context, FontRequest request, ServiceFactory fontHelper) {
        this.context = context.getApplicationContext();
        this.request = request;
        this.fontHelper = fontHelper;
    }

    /** Keeps the callback and loads the metadata on the executor (TaskDispatcher type 4). */
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        synchronized (lock) {
            this.callback = callback;
            executor.execute(new TaskDispatcher(4, this));
        }
    }

    public FontsContractCompat.FontInfo fetchFont() {
        FontsContractCompat.FontFamilyResult result;
        try {
            result = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("provider not found", e);
        }
        if (result.getStatusCode() != 0) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
            executor = null;
        }
    }
}
