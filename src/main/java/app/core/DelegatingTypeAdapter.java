/*
 * Gson TypeAdapter base whose subclasses must expose the adapter they delegate to.
 */
package app.core;

import com.google.gson.TypeAdapter;

public abstract class DelegatingTypeAdapter extends TypeAdapter {
  public abstract TypeAdapter getDelegate();
}
