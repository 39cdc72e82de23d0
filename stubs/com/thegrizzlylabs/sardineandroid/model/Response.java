// Stand-in for sardine-android's Response model class (not served): one resource of a PROPFIND reply.
package com.thegrizzlylabs.sardineandroid.model;

import java.util.ArrayList;
import java.util.List;

public class Response {
    private final List<String> href = new ArrayList<>();
    private final List<Propstat> propstat = new ArrayList<>();

    public List<String> getHref() {
        return href;
    }

    public List<Propstat> getPropstat() {
        return propstat;
    }
}
