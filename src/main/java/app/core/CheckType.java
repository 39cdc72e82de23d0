package app.core;

/** Kind of a lib3c_firewall_check_box: CHECK shows a tick when checked, BLOCK a cross. */
public enum CheckType {
    CHECK,
    BLOCK
}
