// Stands in for androidx core's package-private ProtectionGroup (served, not public): its animation count and list.
package app.core;

import java.util.ArrayList;

public class InsetsHolder {
    public int count;
    public final ArrayList animations = new ArrayList();
}
