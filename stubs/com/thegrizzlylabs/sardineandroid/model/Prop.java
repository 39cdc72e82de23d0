// Stand-in for sardine-android's Prop model class (not served): the WebDAV properties of a resource.
package com.thegrizzlylabs.sardineandroid.model;

public class Prop {
    private Lockdiscovery lockdiscovery;
    private QuotaAvailableBytes quotaAvailableBytes;
    private QuotaUsedBytes quotaUsedBytes;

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
}
