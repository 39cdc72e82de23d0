/*
 * Picks, once at class load, the first allocation mechanism the static block finds usable and
 * exposes it through INSTANCE. Callers then use newInstance on that object, which may throw
 * reflective exceptions.
 */
package app.core;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class InstanceAllocator {
    /**
     * Assigned exactly once in the static block, so its value is fixed for the life of the class.
     */
    public static final InstanceAllocator INSTANCE;

    // Tries each way of creating an instance without a constructor, falling back in order.
    static {
        InstanceAllocator allocator;
        try {
            // Each step catches Exception, so a missing class or method, or refused access, moves
            // on to the next candidate.
            Class clazz = Class.forName("sun.misc.Unsafe");
            Field field = clazz.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Object unsafe = field.get(null);
            allocator = new UnsafeAllocator(clazz.getMethod("allocateInstance", Class.class), unsafe);
        }
        catch(Exception e) {
            try {
                Method method = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                method.setAccessible(true);
                // The id obtained for Object is handed to the allocator built on
                // ObjectStreamClass.newInstance.
                int constructorId = (int)(((Integer)method.invoke(null, Object.class)));
                Method method1 = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, Integer.TYPE);
                method1.setAccessible(true);
                allocator = new ConstructorIdAllocator(method1, constructorId);
            }
            catch(Exception e1) {
                try {
                    Method method2 = ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
                    method2.setAccessible(true);
                    allocator = new ObjectInputAllocator(method2);
                }
                catch(Exception e2) {
                    // Reached only when all three reflective routes fail.
                    allocator = new FallbackAllocator();
                }
            }
        }
        INSTANCE = allocator;
    }

    public InstanceAllocator() {
    }

    public abstract Object newInstance(Class type) throws IllegalAccessException, InvocationTargetException;
}
