/*
 * Declares a writer whose name and boolean-value calls each return a JsonWriter2 and may throw
 * IOException.
 */
package app.core;

import java.io.IOException;

public interface JsonWriter2 {

  JsonWriter2 name(String name) throws IOException;

  JsonWriter2 value(boolean value) throws IOException;
}
