package app.core;

import android.view.ContentInfo;

/** Platform content (API 31+) handed through a DelegatingHolder. */
public class ContentInfoWrapper implements DelegateTarget {
    public final ContentInfo info;

    public ContentInfoWrapper(ContentInfo info) {
        this.info = info;
    }

    @Override
    public ContentInfo getContentInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "ContentInfoCompat{" + info + "}";
    }
}
