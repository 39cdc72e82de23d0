package app.core;

public class PackageNames {
}
