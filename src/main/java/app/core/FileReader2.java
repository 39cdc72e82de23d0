package app.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads small text files such as those under /proc and /sys.
 */
public final class FileReader2 {
    private FileReader2() {
    }

    /** The whole text of the file without its last line end, or null when it can't be read. */
    public static String readText(String path) {
        String[] lines = readLines(path);
        if (lines.length == 0) {
            return null;
        }
        return String.join("\n", lines);
    }

    /** The file's lines; none when it can't be read. */
    public static String[] readLines(String path) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            return new String[0];
        }
        return lines.toArray(new String[0]);
    }

    public static String hexAddress(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
