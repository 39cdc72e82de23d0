package app.core;

import java.io.IOException;

public interface IoCallable {
    Object call() throws IOException;
}
