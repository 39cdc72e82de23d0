/*
 * Base for function objects that are also coroutine continuations. It stores a fixed arity for
 * getArity, leaves create(completion, value) to subclasses, and gives toString a short readable
 * form.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.FunctionBase;

public abstract class LambdaImpl extends ContinuationImpl implements FunctionBase {
    private final int arity;

    public LambdaImpl(int arity0, Continuation completion) {
        super(completion);
        this.arity = arity0;
    }

    @Override public final int getArity() {
        return arity;
    }

    public abstract Continuation create(Continuation completion, Object value);

    @Override
    public final String toString() {
        // With no completion, the lambda prints as its first directly declared generic interface
        // without the kotlin.jvm.functions. prefix, so kotlin.jvm.functions.Function2<...> becomes
        // Function2<...>.
        if (getCompletion() == null) {
            String interfaceDescription = getClass().getGenericInterfaces()[0].toString();
            if (interfaceDescription.startsWith("kotlin.jvm.functions.")) {
                interfaceDescription = interfaceDescription.substring("kotlin.jvm.functions.".length());
            }
            return interfaceDescription;
        }
        return super.toString();
    }
}
