// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

import java.util.ArrayList;

public class IngestTask {
    public IngestTask(SplitIngestor p0, ArrayList p1, TransitionSet2 p2, int p3, boolean p4) {
    }
}
