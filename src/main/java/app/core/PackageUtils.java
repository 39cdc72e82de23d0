package app.core;

public abstract class PackageUtils extends AppUtils {
}
