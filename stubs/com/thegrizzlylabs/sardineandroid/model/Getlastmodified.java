// Stand-in for sardine-android's Getlastmodified model class (not served): the element's text content.
package com.thegrizzlylabs.sardineandroid.model;

import java.util.ArrayList;
import java.util.List;

public class Getlastmodified {
    private final List<String> content = new ArrayList<>();

    public List<String> getContent() {
        return content;
    }
}
