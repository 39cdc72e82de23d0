// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.content.Context;

public class StoreClientBuilder {
    public Object config;
    public Object listener;
    public StoreClientBuilder(Context p0) {
    }
    public void build() { }
}
