package app.core;

import java.io.ByteArrayOutputStream;

/** Joins the parts of a constructed OCTET STRING into one contents array. */
public final class OctetsJoiner {
    private OctetsJoiner() {
    }

    public static byte[] join(TaggedOctets[] parts) {
        if (parts.length == 1) {
            return parts[0].contents;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TaggedOctets part : parts) {
            out.write(part.contents, 0, part.contents.length);
        }
        return out.toByteArray();
    }
}
