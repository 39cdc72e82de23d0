package app.core;

import android.view.ContentInfo;

/** The content a DelegatingHolder wraps; its text is the holder's text. */
public interface DelegateTarget {
    ContentInfo getContentInfo();
}
