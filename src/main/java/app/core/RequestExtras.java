package app.core;

public final class RequestExtras {
    public final StorageUsage storage;

    public RequestExtras(StorageUsage storage) {
        this.storage = storage;
    }
}
