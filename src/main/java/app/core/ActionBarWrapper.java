package app.core;

/** The action bar a toolbar stands in for: ToolbarActionBarWrapper extends the served ActionBar through it. */
public abstract class ActionBarWrapper extends androidx.appcompat.app.ActionBar {
}
