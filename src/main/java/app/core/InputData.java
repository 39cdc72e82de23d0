package app.core;

import java.io.InputStream;

/**
 * The stream an InputStreamSource reads its bytes from.
 */
public interface InputData {
    InputStream stream();
}
