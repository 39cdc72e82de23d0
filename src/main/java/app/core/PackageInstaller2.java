package app.core;

public class PackageInstaller2 {
}
