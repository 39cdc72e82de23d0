package app.core;

public interface ComponentContext {
    PackageInstaller2 getInstaller();
}
