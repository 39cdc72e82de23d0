// Stand-in for sardine-android's QuotaUsedBytes model class (not served): the element's text content.
package com.thegrizzlylabs.sardineandroid.model;

import java.util.ArrayList;
import java.util.List;

public class QuotaUsedBytes {
    private final List<String> content = new ArrayList<>();

    public List<String> getContent() {
        return content;
    }
}
