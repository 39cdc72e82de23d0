package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A buffered character-input stream whose lines end only at a carriage
 * return followed by a new line character.
 *
 * @see BufferedReader
 */
public final class LineReader extends BufferedReader {

    /**
     * Wraps <code>reader</code> and buffers input from it.
     *
     * @param reader
     *          the reader to buffer input from.
     *
     * @see BufferedReader#BufferedReader(Reader)
     */
    public LineReader(Reader reader) {
        super(reader);
    }

    /**
     * Reads a line of text.
     *
     * This method differs from {@link BufferedReader#readLine} in that a
     * line is terminated only by a sequence of carriage return followed by
     * new line character (i.e. <code>'\r\n'</code>); a lone
     * <code>'\n'</code> or <code>'\r'</code> stays part of the line.
     *
     * @return
     *          A String containing the contents of the line, excluding
     *          the line terminating characters, or <code>null</code> if the
     *          end of the stream has been reached and nothing was read
     * @throws IOException
     *          If an I/O error occurs
     */
    @Override
    public String readLine() throws IOException {
        boolean carriageReturn = false;
        StringBuilder result = new StringBuilder();

        synchronized (lock) {
            for (int ch; (ch = read()) != -1; ) {
                if (carriageReturn && ch == '\n') {
                    return result.substring(0, result.length() - 1);
                }

                carriageReturn = (ch == '\r');
                result.append((char) ch);
            }
        }

        String line = result.toString();
        return line.isEmpty() ? null : line;
    }
}
