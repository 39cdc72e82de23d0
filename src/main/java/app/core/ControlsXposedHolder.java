package app.core;

import lib3c.controls.xposed.lib3c_controls_xposed;

/** Hands the Xposed controls whose config file a background job enables. */
public final class ControlsXposedHolder {
    public final lib3c_controls_xposed controls;

    public ControlsXposedHolder(lib3c_controls_xposed controls) {
        this.controls = controls;
    }
}
