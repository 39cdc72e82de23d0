package app.core;

import java.util.Collections;
import java.util.List;

public final class EmptyLists {
    public static final List EMPTY = Collections.emptyList();
}
