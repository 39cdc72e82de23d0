package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Creates instances with ObjectInputStream.newInstance (older Dalvik). */
public final class ObjectInputAllocator extends InstanceAllocator {
    public final Method newInstance;

    public ObjectInputAllocator(Method newInstance) {
        this.newInstance = newInstance;
    }

    @Override
    public Object newInstance(Class type) throws IllegalAccessException, InvocationTargetException {
        return newInstance.invoke(null, type, Object.class);
    }
}
