// Stands in for Play Core split-install internals (a Play Store host service, not served): plain.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class SplitSession {
    public final List moduleNames = new ArrayList();
    public final List splitFiles = new ArrayList();
    public Object owner;

    public void updateState(int status, int errorCode, Long bytesDownloaded, Long totalBytes, Object p4, Object p5, Object p6) {
    }
}
