package app.core;

import libcore.io.Memory;

/**
 * defaultValue is always 0.
 */
public abstract class MemoryConstants {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        // resolves libcore's Memory class when this class is initialized
        Class<Memory> memoryClass = Memory.class;
    }
}
