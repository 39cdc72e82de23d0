package app.core;

/** Names of the kinds of a Dropbox space allocation, by tag. */
public final class TagNames {
    private TagNames() {
    }

    public static String toName(int tag) {
        switch (tag) {
            case 1:
                return "INDIVIDUAL";
            case 2:
                return "TEAM";
            case 3:
                return "OTHER";
            default:
                return "null";
        }
    }
}
