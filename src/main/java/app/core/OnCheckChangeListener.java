package app.core;

/** Told when a lib3c_firewall_check_box changes. */
public interface OnCheckChangeListener {
}
