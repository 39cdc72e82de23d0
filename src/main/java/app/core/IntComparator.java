package app.core;

import java.util.Comparator;

/**
 * Orders list entries by kind: 10 process entries (ProcessEntry) by pid, 14 the permissions tab's
 * apps by name.
 */
public final class IntComparator implements Comparator<Object> {
    public final int kind;

    public IntComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind == 10) {
            return Integer.compare(((ProcessEntry) a).pid, ((ProcessEntry) b).pid);
        }
        return SizeFormatter.labelComparator.compare(((AppInfo2) a).name, ((AppInfo2) b).name);
    }
}
