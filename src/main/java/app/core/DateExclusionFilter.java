package app.core;

/** Keeps only the days that the selection does not already hold. */
public final class DateExclusionFilter {
    public final DateSelection selection;

    public DateExclusionFilter(DateSelection selection) {
        this.selection = selection;
    }
}
