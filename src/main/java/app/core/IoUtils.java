/*
 * Reads a byte-array input stream to its end and returns the contents as one array.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class IoUtils {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        Charset.forName("UTF-8");
    }

    public static byte[] readAllBytes(ByteArrayInputStream is) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] tmp = new byte[1024];
        // Copies up to 1024 bytes per read until read returns -1; an empty stream gives an empty
        // array.
        for (int n; (n = is.read(tmp)) != -1; ) {
            buf.write(tmp, 0, n);
        }
        return buf.toByteArray();
    }
}
