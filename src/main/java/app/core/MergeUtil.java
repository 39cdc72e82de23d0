package app.core;

/** Merges what the schema does not know: the unknown fields of two messages. */
public final class MergeUtil {
    public static void mergeFields(UnknownFieldUtil helper, Object message, Object other) {
        UnknownFields mine = ((GeneratedMessage3) message).unknownFields;
        UnknownFields theirs = ((GeneratedMessage3) other).unknownFields;
        if (theirs.count == 0) {
            return;
        }
        UnknownFields merged = UnknownFieldUtil.getMutableUnknownFields(message);
        if (mine == merged && !mine.isMutable) {
            merged = new UnknownFields(0, new int[8], new Object[8], true);
            ((GeneratedMessage3) message).unknownFields = merged;
            for (int i = 0; i < mine.count; i++) {
                merged.store(mine.tags[i], mine.values[i]);
            }
        }
        for (int i = 0; i < theirs.count; i++) {
            merged.store(theirs.tags[i], theirs.values[i]);
        }
    }
}
