// Stand-in for sardine-android's Propstat model class (not served): a resource's properties with their status.
package com.thegrizzlylabs.sardineandroid.model;

public class Propstat {
    private Prop prop;

    public Prop getProp() {
        return prop;
    }

    public void setProp(Prop prop) {
        this.prop = prop;
    }
}
