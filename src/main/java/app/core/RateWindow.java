/*
 * Mutable record of an entry list, a limit fixed at 5, and two times starting at 0.
 */
package app.core;

import java.util.ArrayList;

public final class RateWindow {
    public final ArrayList<Object> entries = new ArrayList<>();
    public final int limit = 5;
    public long firstTime = 0L;
    public long lastTime = 0L;
}
