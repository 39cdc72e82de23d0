/*
 * Gson adapter that gets its real delegate from Gson.getDelegateAdapter only on first use. If
 * reads and writes are both skipped, no delegate is ever resolved. read and write share one cached
 * delegate, and each skip flag returns before the delegate is touched.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Resolves its delegate adapter on first use; reading or writing can be skipped.
 */
public final class LazyTypeAdapter extends TypeAdapter {
  public final Excluder factory;
  public final boolean skipRead;
  public final boolean skipWrite;
  public final Gson constructorFactory;
  public final TypeToken typeToken;
  /**
   * volatile, so a delegate stored by one thread is fully visible to others; threads racing on
   * first use may each resolve one, and the last assignment is kept.
   */
  public volatile TypeAdapter delegate;

  public LazyTypeAdapter(Excluder factory, boolean skipRead, boolean skipWrite, Gson constructorFactory, TypeToken typeToken) {
    this.factory = factory;
    this.skipRead = skipRead;
    this.skipWrite = skipWrite;
    this.constructorFactory = constructorFactory;
    this.typeToken = typeToken;
  }

  @Override
  public Object read(JsonReader in) throws IOException {
    // A skipped read calls in.skipValue() and returns null without creating the delegate.
    if (skipRead) {
      in.skipValue();
      return null;
    }

    // Reads the field once into a local, so the null check and the call see the same value; write
    // follows the same pattern.
    TypeAdapter delegate = this.delegate;
    if (delegate == null) {
      delegate = this.delegate = constructorFactory.getDelegateAdapter(factory, typeToken);
    }

    return delegate.read(in);
  }

  @Override
  public void write(JsonWriter out, Object value) throws IOException {
    // A skipped write calls out.nullValue() without creating the delegate.
    if (skipWrite) {
      out.nullValue();
      return;
    }

    TypeAdapter delegate = this.delegate;
    if (delegate == null) {
      delegate = this.delegate = constructorFactory.getDelegateAdapter(factory, typeToken);
    }

    delegate.write(out, value);
  }
}
