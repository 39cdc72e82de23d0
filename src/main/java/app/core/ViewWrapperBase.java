package app.core;

public abstract class ViewWrapperBase {
}
