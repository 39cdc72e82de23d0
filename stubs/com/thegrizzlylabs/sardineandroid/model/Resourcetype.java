// Stand-in for sardine-android's Resourcetype model class (not served): the resource type, with its collection element when it is a folder.
package com.thegrizzlylabs.sardineandroid.model;

public class Resourcetype {
    private Object collection;

    public Object getCollection() {
        return collection;
    }

    public void setCollection(Object collection) {
        this.collection = collection;
    }
}
