// Stands in for Play Core's in-app review service callback, R8 name c_2 (Play Store host, not on Maven Central).
package com.google.android.play.core.review;

import android.os.Bundle;

public abstract class c_2 extends app.core.TransactionStub {
    public c_2() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback", 7);
    }

    public abstract void j(Bundle bundle);
}
