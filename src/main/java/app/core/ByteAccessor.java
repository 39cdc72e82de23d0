package app.core;

/**
 * Reads single bytes and sub-ranges of a byte string for a {@link StreamCursor}.
 */
public interface ByteAccessor {
    byte byteAt(ads_mobile_sdk.zt3 bytes, int index);

    ads_mobile_sdk.zt3 slice(ads_mobile_sdk.zt3 bytes, int begin, int end);
}
