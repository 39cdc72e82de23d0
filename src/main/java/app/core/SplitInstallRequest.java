package app.core;

import java.util.List;

/** A request to install feature modules: the names of the modules. */
public final class SplitInstallRequest {
    public final List<String> entries;

    public SplitInstallRequest(List<String> entries) {
        this.entries = entries;
    }
}
