/*
 * Adapts an org.chromium.net upload provider to the android.net.http UploadDataProvider API. Close
 * and length are forwarded directly, while read and rewind first wrap the platform sink in an
 * UploadDataSinkAdapter so the wrapped provider can report results through the sink type it
 * expects.
 */
package app.core;

import android.net.http.UploadDataProvider;
import android.net.http.UploadDataSink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * {@code ChromiumUploadProvider} wraps an instance of
 * {@link org.chromium.net.UploadDataProvider}.
 */
public final class ChromiumUploadProvider extends UploadDataProvider {

  public final  org.chromium.net.UploadDataProvider provider;

  // Constructors.

  public ChromiumUploadProvider( org.chromium.net.UploadDataProvider provider) {
    // Null is rejected at construction, so every forwarded call has a target; the text becomes the
    // NullPointerException message.
    this.provider = Objects.requireNonNull(provider, "Invalid UploadDataProvider.");
  }

  @Override
  public void close() throws IOException {
    provider.close();
  }

  @Override
  public long getLength() throws IOException {
    return provider.getLength();
  }

  @Override
  public void read( UploadDataSink uploadDataSink,  ByteBuffer byteBuffer)
      throws IOException {
    // A new adapter is built on every call; no sink is kept between reads or rewinds.
    UploadDataSinkAdapter uploadDataSinkAdapter = new UploadDataSinkAdapter(uploadDataSink);
    provider.read(uploadDataSinkAdapter, byteBuffer);
  }

  @Override
  public void rewind( UploadDataSink uploadDataSink) throws IOException {
    UploadDataSinkAdapter uploadDataSinkAdapter = new UploadDataSinkAdapter(uploadDataSink);
    provider.rewind(uploadDataSinkAdapter);
  }
}
