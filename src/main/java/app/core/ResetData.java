package app.core;

import java.util.ArrayList;

/**
 * The apps to reset, and the callback told when the reset ends (null when nobody listens).
 */
public final class ResetData {
    public final ArrayList apps;
    public CallbackAdapter callback;

    public ResetData(ArrayList apps) {
        this.apps = apps;
    }
}
