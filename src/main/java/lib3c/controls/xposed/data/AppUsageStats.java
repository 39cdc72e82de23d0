package lib3c.controls.xposed.data;

/**
 * One package's usage over a queried range: the last time it was used and its foreground time,
 * plus the latest end and total time over its classes.
 */
public class AppUsageStats {
    public final long lastTimeUsed;
    public final long totalTimeInForeground;
    public final long lastClassTimeUsed;
    public final long totalClassTime;

    public AppUsageStats(long lastTimeUsed, long totalTimeInForeground, long lastClassTimeUsed, long totalClassTime) {
        this.lastTimeUsed = lastTimeUsed;
        this.totalTimeInForeground = totalTimeInForeground;
        this.lastClassTimeUsed = lastClassTimeUsed;
        this.totalClassTime = totalClassTime;
    }

    public long getTotalTimeInForegroundMillis() {
        return totalTimeInForeground;
    }
}
