package app.core;

public class PackageAvailableNotifier {
}
