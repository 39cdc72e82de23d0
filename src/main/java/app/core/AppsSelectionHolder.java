package app.core;

public class AppsSelectionHolder {
}
