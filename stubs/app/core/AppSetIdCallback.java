// Stands in for play-services-appset's app set id callback binder (Play services host: plain).
package app.core;

import android.os.Binder;

public class AppSetIdCallback extends Binder {
    public AppSetIdCallback(TaskCompletionHelper p0) {
    }
}
