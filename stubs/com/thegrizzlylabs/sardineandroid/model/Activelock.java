// Stand-in for sardine-android's Activelock model class (not served): one lock held on a resource.
package com.thegrizzlylabs.sardineandroid.model;

public class Activelock {
    private Locktoken locktoken;

    public Locktoken getLocktoken() {
        return locktoken;
    }

    public void setLocktoken(Locktoken locktoken) {
        this.locktoken = locktoken;
    }
}
