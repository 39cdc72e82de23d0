package app.core;

import kotlin.jvm.functions.Function1;

/**
 * Safe casts of context elements by kind; kind 0 keeps only dispatchers.
 */
public final class KeyCast implements Function1 {
    public final int kind;

    public KeyCast(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object element) {
        return element instanceof AbstractDispatcher ? element : null;
    }
}
