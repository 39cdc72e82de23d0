package app.core;

public abstract class LambdaImpl extends f40 implements zv0 {
    private final int arity;

    public LambdaImpl(int arity0, d40 completion) {
        super(completion);
        this.arity = arity0;
    }

    @Override public final int getArity() {
        return arity;
    }

    @Override
    public final String toString() {
        if (getCompletion() == null) {
            ReflectionHolder.INSTANCE.getClass();
            String interfaceDescription = getClass().getGenericInterfaces()[0].toString();
            if (interfaceDescription.startsWith("kotlin.jvm.functions.")) {
                interfaceDescription = interfaceDescription.substring("kotlin.jvm.functions.".length());
            }
            return interfaceDescription;
        }
        return super.toString();
    }
}
