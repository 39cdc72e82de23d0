package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Creates instances with ObjectStreamClass.newInstance and Object's constructor id (Dalvik). */
public final class ConstructorIdAllocator extends InstanceAllocator {
    public final Method newInstance;
    public final int constructorId;

    public ConstructorIdAllocator(Method newInstance, int constructorId) {
        this.newInstance = newInstance;
        this.constructorId = constructorId;
    }

    @Override
    public Object newInstance(Class type) throws IllegalAccessException, InvocationTargetException {
        return newInstance.invoke(null, type, constructorId);
    }
}
