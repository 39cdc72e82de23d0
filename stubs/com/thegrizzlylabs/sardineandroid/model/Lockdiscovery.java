// Stand-in for sardine-android's Lockdiscovery model class (not served): the active locks on a resource.
package com.thegrizzlylabs.sardineandroid.model;

import java.util.ArrayList;
import java.util.List;

public class Lockdiscovery {
    private final List<Activelock> activelock = new ArrayList<>();

    public List<Activelock> getActivelock() {
        return activelock;
    }
}
