package app.core;

import java.util.Map;

/**
 * The space a Dropbox account may use: tag 1 for an individual allocation, 2 for a team one and
 * 3 for any other kind.
 */
public final class Allocation {
    public final int tag;
    public final Space individualValue;
    private final Space teamValue;

    public Allocation(Map<?, ?> json) {
        Object kind = json != null ? json.get(".tag") : null;
        if ("individual".equals(kind)) {
            tag = 1;
            individualValue = new Space(json);
            teamValue = null;
        } else if ("team".equals(kind)) {
            tag = 2;
            individualValue = null;
            teamValue = new Space(json);
        } else {
            tag = 3;
            individualValue = null;
            teamValue = null;
        }
    }

    public Space getTeamValue() {
        if (tag != 2) {
            throw new IllegalStateException("Invalid tag: required Tag.TEAM, but was Tag.".concat(TagNames.toName(tag)));
        }
        return teamValue;
    }

    /** Allocated bytes and, for a team, the bytes the whole team uses. */
    public static final class Space {
        public final long allocated;
        public final long used;

        Space(Map<?, ?> json) {
            allocated = json.get("allocated") instanceof Number ? ((Number) json.get("allocated")).longValue() : 0L;
            used = json.get("used") instanceof Number ? ((Number) json.get("used")).longValue() : 0L;
        }
    }
}
