package app.core;

/** Request priority; PriorityMapping gives each its stored value. */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
