/*
 * Holds one time interval as start and end epoch milliseconds plus a running total; callers set
 * both ends, then addTotalTime adds end minus start, so several closed intervals sum into
 * totalTime.
 */
package lib3c.controls.xposed.data;

public class AppUsageStatsBucket {
    public long startMillis = 0;
    public long endMillis = 0;
    public long totalTime = 0;

    public void addTotalTime() {
        totalTime += endMillis - startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }
}
