// Stand-in for sardine-android's Prop model class (not served): the WebDAV properties of a resource.
package com.thegrizzlylabs.sardineandroid.model;

public class Prop {
    private Lockdiscovery lockdiscovery;
    private QuotaAvailableBytes quotaAvailableBytes;
    private QuotaUsedBytes quotaUsedBytes;
    private Getlastmodified getlastmodified;
    private Getcontentlength getcontentlength;
    private Getcontenttype getcontenttype;
    private Resourcetype resourcetype;

    public Lockdiscovery getLockdiscovery() {
        return lockdiscovery;
    }

    public void setLockdiscovery(Lockdiscovery lockdiscovery) {
        this.lockdiscovery = lockdiscovery;
    }

    public QuotaAvailableBytes getQuotaAvailableBytes() {
        return quotaAvailableBytes;
    }

    public void setQuotaAvailableBytes(QuotaAvailableBytes quotaAvailableBytes) {
        this.quotaAvailableBytes = quotaAvailableBytes;
    }

    public QuotaUsedBytes getQuotaUsedBytes() {
        return quotaUsedBytes;
    }

    public void setQuotaUsedBytes(QuotaUsedBytes quotaUsedBytes) {
        this.quotaUsedBytes = quotaUsedBytes;
    }

    public Getlastmodified getGetlastmodified() {
        return getlastmodified;
    }

    public void setGetlastmodified(Getlastmodified getlastmodified) {
        this.getlastmodified = getlastmodified;
    }

    public Getcontentlength getGetcontentlength() {
        return getcontentlength;
    }

    public void setGetcontentlength(Getcontentlength getcontentlength) {
        this.getcontentlength = getcontentlength;
    }

    public Getcontenttype getGetcontenttype() {
        return getcontenttype;
    }

    public void setGetcontenttype(Getcontenttype getcontenttype) {
        this.getcontenttype = getcontenttype;
    }

    public Resourcetype getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(Resourcetype resourcetype) {
        this.resourcetype = resourcetype;
    }
}
