// Stands in for the new-instance schema of the protobuf-lite runtime shaded into the Google Mobile Ads SDK.
package app.core;

public interface NewInstanceSchema {
    NewInstanceSchema newInstance();
}
