/*
 * Thin helpers over the platform View API for receiving content, wrapping and unwrapping
 * ContentInfo.
 */
package app.core;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ViewContentCompat {
    public static String[] getReceiveMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static DelegatingHolder performReceiveContent(View view, DelegatingHolder delegatingHolder) {
        ContentInfo o = delegatingHolder.delegate.getContentInfo();
        Objects.requireNonNull(o);
        ContentInfo performReceiveContent = view.performReceiveContent(o);
        if (performReceiveContent == null) {
            return null;
        }
        // The view returns what it did not consume: null means all of it was taken, and the same
        // object means none was, so the original holder is reused; anything else gets a new
        // wrapper.
        return performReceiveContent == o ? delegatingHolder : new DelegatingHolder(new ContentInfoWrapper(performReceiveContent));
    }
}
