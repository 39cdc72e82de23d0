package app.core;

/** Which apps a list shows; the ordinal is what the settings store. */
public enum FilterType {
    All,
    User,
    System
}
