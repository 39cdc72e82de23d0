package app.core;

/** Used where no way to create an instance without a constructor exists. */
public final class FallbackAllocator extends InstanceAllocator {
    @Override
    public Object newInstance(Class type) {
        throw new UnsupportedOperationException("Cannot allocate " + type);
    }
}
