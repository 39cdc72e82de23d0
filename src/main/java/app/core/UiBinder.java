package app.core;

import android.os.Binder;

/**
 * The local binder ui_service hands to each client that binds it.
 */
public final class UiBinder extends Binder {
}
