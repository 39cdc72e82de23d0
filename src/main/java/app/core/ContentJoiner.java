package app.core;

/** Joins the parts of a constructed BIT STRING into one contents array. */
public final class ContentJoiner {
    private ContentJoiner() {
    }

    public static byte[] join(Asn1Converted[] parts) {
        if (parts.length == 0) {
            return new byte[] {0};
        }
        if (parts.length == 1) {
            return parts[0].contents;
        }
        int last = parts.length - 1;
        int total = 1;
        for (int i = 0; i < parts.length; i++) {
            if (i < last && parts[i].contents[0] != 0) {
                throw new IllegalArgumentException("only the last nested bitstring can have padding");
            }
            total += parts[i].contents.length - 1;
        }
        byte[] joined = new byte[total];
        joined[0] = parts[last].contents[0];
        int pos = 1;
        for (Asn1Converted part : parts) {
            System.arraycopy(part.contents, 1, joined, pos, part.contents.length - 1);
            pos += part.contents.length - 1;
        }
        return joined;
    }
}
