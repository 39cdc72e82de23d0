// Stand-in for sardine-android's Locktoken model class (not served): the href naming a lock.
package com.thegrizzlylabs.sardineandroid.model;

public class Locktoken {
    private String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
