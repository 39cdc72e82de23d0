package app.core;

import java.util.Random;

/**
 * Hands each thread its own Random, made on the thread's first get.
 */
public class ObjectPool {
    public final int kind;
    private final ThreadLocal<Random> local = ThreadLocal.withInitial(Random::new);

    public ObjectPool(int kind) {
        this.kind = kind;
    }

    public Object get() {
        return local.get();
    }
}
