/*
 * Serializable holder for a dated entry with a title, subtitle, 3x3 boolean flag grid, size and
 * stamp.
 */
package app.core;

import java.io.Serializable;
import java.util.Calendar;

public final class DayGrid implements Serializable {

    public final boolean[][] flags = new boolean[3][3];
    public String subtitle;
    public String title;
    public Calendar date;
    public int size = 3;
    /**
     * Stays -1 until a stamp is assigned.
     */
    public long stamp = -1;

    /**
     * Parameters are row, value, col; each index must be 0 to 2.
     */
    public final void setFlag(int row, boolean value, int col) {
        this.flags[row][col] = value;
    }

    @Override
    public final String toString() {
        return this.title;
    }
}
