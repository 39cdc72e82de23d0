// Stands in for Play Core's in-app review manager, R8 name b (Play Store host, not on Maven Central): plain.
package com.google.android.play.core.review;

import android.app.Activity;

public class b {
    public b a(Activity activity, ReviewInfo reviewInfo) {
        return this;
    }

    public void addListener(Object listener) {
    }
}
