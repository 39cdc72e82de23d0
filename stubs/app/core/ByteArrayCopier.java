// Stands in for the byte-array copier of the protobuf-lite runtime shaded into the Google Mobile Ads SDK.
package app.core;

public interface ByteArrayCopier {
    byte[] copyFrom(byte[] bytes, int offset, int size);
}
