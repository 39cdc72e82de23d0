/*
 * Base for line-based parsing: readEntryLine reads one line, parseEntry turns a line into a
 * DayGrid, and beforeRead is an empty hook that subclasses may override.
 */
package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedList;

public abstract class TarEntryReader {
    public void beforeRead(LinkedList list) {
    }

    public abstract DayGrid parseEntry(String line);

    public String readEntryLine(BufferedReader bufferedReader) throws IOException {
        return bufferedReader.readLine();
    }
}
