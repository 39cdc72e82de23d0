package app.core;

import android.os.IInterface;

/** Binder interface of a browser's Custom Tabs service. */
public interface CustomTabsCallbackStub extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
}
