package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Creates instances with sun.misc.Unsafe.allocateInstance. */
public final class UnsafeAllocator extends InstanceAllocator {
    public final Method allocateInstance;
    public final Object unsafe;

    public UnsafeAllocator(Method allocateInstance, Object unsafe) {
        this.allocateInstance = allocateInstance;
        this.unsafe = unsafe;
    }

    @Override
    public Object newInstance(Class type) throws IllegalAccessException, InvocationTargetException {
        return allocateInstance.invoke(unsafe, type);
    }
}
