/*
 * Both a DataSource and a SizedSource: openStream returns an InputStream and may throw
 * IOException, and getSize gives an int size.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource extends DataSource, SizedSource {
   InputStream openStream() throws IOException;

   int getSize();
}
