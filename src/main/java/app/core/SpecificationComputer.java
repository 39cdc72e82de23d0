package app.core;

import kotlin.jvm.functions.Function1;

/**
 * A value under check: requireCondition adds a condition, evaluate gives the value, or null when
 * a condition failed.
 */
public abstract class SpecificationComputer {
    public abstract Object evaluate();

    public abstract SpecificationComputer requireCondition(String message, Function1<Object, Object> condition);
}
