// Stand-in for the Dropbox SDK's SpaceUsage under its R8-shortened name ut2: used bytes and the account's allocation, read from users/get_space_usage.
package app.core;

import java.util.Map;

public class ut2 {
    // used bytes
    public final long a_2;
    public final Allocation b;

    public ut2(Map<?, ?> json) {
        Object used = json.get("used");
        this.a_2 = used instanceof Number ? ((Number) used).longValue() : 0L;
        Object allocation = json.get("allocation");
        this.b = new Allocation(allocation instanceof Map ? (Map<?, ?>) allocation : null);
    }
}
