// Stands in for play-services-basement's GooglePlayServicesUtilLight version constant (Play services host: plain).
package app.core;

public final class PlayServicesUtil {
    public static final int versionCode = 12451000;
}
