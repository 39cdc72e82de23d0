package app.core;

/** Logger of the Play services account-token calls. */
public final class ApiHolder {
    public static final ByteStringSerializer LOGGER = new ByteStringSerializer("GoogleAuthUtil");
}
