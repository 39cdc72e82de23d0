package app.core;

import java.io.IOException;

public interface Operation {
    Object run() throws IOException;
}
